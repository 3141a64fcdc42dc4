/*
 * Every public reader funnels into query and every writer into execute, each call taking its own
 * connection from ConnectionFactory and closing it before returning. Readers never throw on SQL
 * errors: they log them and return what was read, often an empty list. Writers run in one
 * transaction, roll back on any exception and return false. Bean mapping matches names through
 * normalize and shares the SETTERS cache across threads.
 */
package com.evtetec.db;

import com.evtetec.db.xconnection.ConnectionFactory;
import com.evtetec.module.Pages;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * All SQL of the application runs here, on a connection of ConnectionFactory: no db identifier
 * means the default data source.
 * <p>
 * Rows come back as lists or maps of Strings (binary columns as byte[]), map keys being the
 * lower-case column labels, or as beans whose setters match the column labels, case and '_'
 * aside (F_DATE fills setFDate). Parameters are a List (or an array) of values, or null.
 */
public class Access {

    private static final Logger logger = Logger.getLogger(Access.class);
    /**
     * Caches, per bean class, the normalized property key for each setter, filled lazily by
     * setters(). A concurrent map is used because requests read it in parallel, and two threads
     * building the same class just store equal maps.
     */
    private static final Map<Class<?>, Map<String, Method>> SETTERS = new ConcurrentHashMap<Class<?>, Map<String, Method>>();

    /** A new primary key: "HZ" and 30 hex digits. */
    public static String getUUID() {
        // The dashless UUID has 32 hex digits; dropping the first 2 and prefixing "HZ" keeps the
        // key at 32 characters.
        return "HZ" + UUID.randomUUID().toString().replace("-", "").substring(2);
    }

    // ---------------------------------------------------------------- reading

    public static List getMultiList(String sql, List params) {
        return getMultiList(sql, params, null);
    }

    /** Every row as a List of its values. */
    public static List getMultiList(String sql, List params, String dbIdentifier) {
        // Integer.MAX_VALUE as the maximum means every row is read.
        return query(sql, params, dbIdentifier, ROW_LIST, null, Integer.MAX_VALUE);
    }

    /** The first row as a List of its values; an empty List when there is none. */
    public static List getSingleList(String sql, List params) {
        // A maximum of 1 stops reading after the first row.
        List rows = query(sql, params, null, ROW_LIST, null, 1);
        return rows.isEmpty() ? new ArrayList() : (List) rows.get(0);
    }

    public static List getMultiMap(String sql, List params) {
        return getMultiMap(sql, params, null);
    }

    /** Every row as a Map from the lower-case column label to its value. */
    public static List getMultiMap(String sql, List params, String dbIdentifier) {
        return query(sql, params, dbIdentifier, ROW_MAP, null, Integer.MAX_VALUE);
    }

    /** The first row as a Map; an empty Map when there is none. */
    public static Map getSingleMap(String sql, List params) {
        List rows = query(sql, params, null, ROW_MAP, null, 1);
        return rows.isEmpty() ? new HashMap() : (Map) rows.get(0);
    }

    public static List getMultiObject(String sql, List params, Class clazz) {
        return getMultiObject(sql, params, clazz, null);
    }

    /** Every row as a bean of the class. */
    public static List getMultiObject(String sql, List params, Class clazz, String dbIdentifier) {
        return query(sql, params, dbIdentifier, ROW_BEAN, clazz, Integer.MAX_VALUE);
    }

    public static Object getSingleObject(String sql, List params, Class clazz) {
        return getSingleObject(sql, params, clazz, null);
    }

    /** The first row as a bean of the class; null when there is none. */
    public static Object getSingleObject(String sql, List params, Class clazz, String dbIdentifier) {
        List rows = query(sql, params, dbIdentifier, ROW_BEAN, clazz, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static int getRsCount(String sql, List params) {
        return getRsCount(sql, params, null);
    }

    /** How many rows the query gives (it may group or join). */
    public static int getRsCount(String sql, Object params, String dbIdentifier) {
        // Wrapping the query as a derived table counts grouped or joined rows correctly. The count
        // comes back as a String through ROW_LIST, so "42" gives 42, and a failed query gives no
        // rows and 0.
        List rows = query("select count(*) from (" + sql + ") t_count", params, dbIdentifier, ROW_LIST, null, 1);
        return rows.isEmpty() ? 0 : Integer.parseInt((String) ((List) rows.get(0)).get(0));
    }

    /** The rows of the page as Maps. */
    public static List getPagingMap(String sql, Object params, Pages pages, String dbIdentifier) {
        // pageSql appends two placeholders and pageParams appends their values after the caller's.
        // For example, [x] with page size 10 becomes [x, 10, pages.getStartRecord()].
        return query(pageSql(sql), pageParams(params, pages), dbIdentifier, ROW_MAP, null, Integer.MAX_VALUE);
    }

    public static List getPagingObject(String sql, List params, Pages pages, Class clazz) {
        return getPagingObject(sql, params, pages, clazz, null);
    }

    /** The rows of the page as beans of the class. */
    public static List getPagingObject(String sql, List params, Pages pages, Class clazz, String dbIdentifier) {
        return query(pageSql(sql), pageParams(params, pages), dbIdentifier, ROW_BEAN, clazz, Integer.MAX_VALUE);
    }

    /**
     * The table's columns, name to type name, with the names upper-cased when asked; null when
     * the table does not exist.
     */
    public static Map getTableColumnMsg(String tableName, boolean upperCase, String dbIdentifier) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = ConnectionFactory.getConnection(dbIdentifier);
            // The table name goes into the SQL text as is; "where 1=0" returns no rows but still
            // gives the column metadata.
            ps = conn.prepareStatement("select * from " + tableName + " where 1=0");
            ResultSetMetaData md = ps.executeQuery().getMetaData();
            Map<String, String> columns = new LinkedHashMap<String, String>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String name = md.getColumnLabel(i);
                columns.put(upperCase ? name.toUpperCase() : name, md.getColumnTypeName(i));
            }
            return columns;
        } catch (SQLException e) {
            // Any SQLException gives null, not only a missing table.
            return null;
        } finally {
            close(ps, conn);
        }
    }

    // ---------------------------------------------------------------- writing

    public static boolean executeUpdate(String sql, List params) {
        return executeUpdate(sql, params, null);
    }

    /** Runs one statement; false when it fails. */
    public static boolean executeUpdate(String sql, List params, String dbIdentifier) {
        // A one-entry map sends the single statement through the same transactional path as
        // several.
        Map<String, Object> one = new LinkedHashMap<String, Object>();
        one.put(sql, params);
        return executeMultiUpdate(one, dbIdentifier);
    }

    public static boolean executeUpdate(Map sqlParams) {
        return executeMultiUpdate(sqlParams, null);
    }

    /** As executeMultiUpdate. */
    public static boolean executeUpdate(Map sqlParams, String dbIdentifier) {
        return executeMultiUpdate(sqlParams, dbIdentifier);
    }

    public static boolean executeMultiUpdate(Map sqlParams) {
        return executeMultiUpdate(sqlParams, null);
    }

    /**
     * Runs the statements in map order in one transaction. Each statement's value is null (no
     * parameters), one row of parameters (a List of values) or several (a List of Lists), the
     * statement then running once a row. False, and nothing done, when one fails.
     */
    public static boolean executeMultiUpdate(Map sqlParams, String dbIdentifier) {
        Connection conn = null;
        try {
            conn = ConnectionFactory.getConnection(dbIdentifier);
            // Auto-commit is off so all statements commit or roll back together; close turns it
            // back on.
            conn.setAutoCommit(false);
            for (Iterator it = sqlParams.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                String sql = (String) entry.getKey();
                // rows() gives one empty row for null, which means one run without parameters.
                // [a,b] gives one row, and [[a],[b]] gives two runs.
                List<List> rows = rows(entry.getValue());
                // "delete from t where id=?" with [] runs zero times, while a statement without
                // '?' and [] still runs once.
                if (entry.getValue() instanceof List && ((List) entry.getValue()).isEmpty() && sql.indexOf('?') >= 0) {
                    rows.clear(); // a statement with parameters given an empty list of rows runs for none
                }
                execute(conn, sql, rows);
            }
            conn.commit();
            return true;
        } catch (Exception e) {
            // Only the message and the statements are logged, not the parameters.
            logger.error("update failed: " + e.getMessage() + " in " + sqlParams.keySet());
            rollback(conn);
            return false;
        } finally {
            close(null, conn);
        }
    }

    public static boolean saveObjectData(LinkedHashMap tableBeans) {
        return saveObjectData(tableBeans, null);
    }

    /**
     * Inserts each bean (or each bean of a List) into the table it is keyed by, in one
     * transaction, from the bean properties that match the table's columns. A bean whose id is
     * null gets a new getUUID() first.
     */
    public static boolean saveObjectData(LinkedHashMap tableBeans, String dbIdentifier) {
        Connection conn = null;
        try {
            conn = ConnectionFactory.getConnection(dbIdentifier);
            conn.setAutoCommit(false);
            for (Iterator it = tableBeans.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                String table = (String) entry.getKey();
                // A single bean is wrapped so both forms take the same loop.
                List beans = entry.getValue() instanceof List ? (List) entry.getValue() : Arrays.asList(entry.getValue());
                // The table's columns are read once, before its beans are inserted.
                List<String> columns = columnLabels(conn, table);
                for (Object bean : beans) {
                    insertBean(conn, table, columns, bean);
                }
            }
            conn.commit();
            return true;
        } catch (Exception e) {
            logger.error("save failed: " + e.getMessage() + " in " + tableBeans.keySet());
            rollback(conn);
            return false;
        } finally {
            close(null, conn);
        }
    }

    /** Writes the stream into the blob column of the row with that ID. */
    public static boolean updateBlob(String tableName, String column, InputStream in, String id, String dbIdentifier) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = ConnectionFactory.getConnection(dbIdentifier);
            // The row is matched on a column named ID, and the table and column names go into the
            // SQL text.
            ps = conn.prepareStatement("update " + tableName + " set " + column + "=? where ID=?");
            // No length is given, so the driver reads the stream to its end; the stream is not
            // closed here.
            ps.setBinaryStream(1, in);
            ps.setString(2, id);
            ps.executeUpdate();
            return true;
        } catch (SQLException e) {
            logger.error("blob not written: " + e.getMessage());
            return false;
        } finally {
            close(ps, conn);
        }
    }

    /** Writes the text (idText: the row's ID, then the text) into the clob column. */
    public static boolean saveClob(String tableName, String column, List<String> idText, String dbIdentifier) {
        // The text binds to the first placeholder and the ID to the second: ["HZ1...", "hello"]
        // sets the column to 'hello' where ID='HZ1...'.
        return executeUpdate("update " + tableName + " set " + column + "=? where ID=?",
                Arrays.asList(idText.get(1), idText.get(0)), dbIdentifier);
    }

    // ---------------------------------------------------------------- the work

    private static final int ROW_LIST = 0, ROW_MAP = 1, ROW_BEAN = 2;

    /**
     * Errors are logged and the rows read so far are returned, so a failure looks like an empty or
     * short result.
     */
    private static List query(String sql, Object params, String dbIdentifier, int rowType, Class clazz, int max) {
        List result = new ArrayList();
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = ConnectionFactory.getConnection(dbIdentifier);
            ps = conn.prepareStatement(sql);
            bind(ps, toList(params));
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            // The size is checked before rs.next(), so no row past the maximum is fetched.
            while (result.size() < max && rs.next()) {
                if (rowType == ROW_BEAN) {
                    result.add(toBean(rs, md, clazz));
                    continue;
                }
                List values = new ArrayList();
                Map map = new HashMap();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    if (rowType == ROW_LIST) {
                        values.add(value(rs, md, i));
                    } else {
                        // Labels that differ only in case collapse into one key, and the later
                        // column wins.
                        map.put(md.getColumnLabel(i).toLowerCase(), value(rs, md, i));
                    }
                }
                result.add(rowType == ROW_LIST ? values : map);
            }
        } catch (Exception e) {
            logger.error("query failed: " + e.getMessage() + " in " + sql);
        } finally {
            close(ps, conn);
        }
        return result;
    }

    /**
     * Binary columns come back as byte[]; everything else uses getString, so numbers and dates
     * arrive as the driver's text.
     */
    private static Object value(ResultSet rs, ResultSetMetaData md, int i) throws SQLException {
        switch (md.getColumnType(i)) {
            case Types.BLOB:
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                return rs.getBytes(i);
            default:
                return rs.getString(i);
        }
    }

    private static Object toBean(ResultSet rs, ResultSetMetaData md, Class clazz) throws Exception {
        Object bean = clazz.getDeclaredConstructor().newInstance();
        Map<String, Method> setters = setters(clazz);
        for (int i = 1; i <= md.getColumnCount(); i++) {
            Method setter = setters.get(normalize(md.getColumnLabel(i)));
            if (setter == null) {
                continue;
            }
            Object value = convert(rs, i, setter.getParameterTypes()[0]);
            // A SQL NULL is not passed to a primitive setter, so the bean keeps its default there;
            // a wrapper or object setter gets null.
            if (value != null || !setter.getParameterTypes()[0].isPrimitive()) {
                setter.invoke(bean, value);
            }
        }
        return bean;
    }

    private static Object convert(ResultSet rs, int i, Class<?> type) throws SQLException {
        // NULL is checked first so that getInt or getDouble cannot turn it into 0.
        if (rs.getObject(i) == null) {
            return null;
        }
        if (type == String.class) {
            return rs.getString(i);
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(rs.getInt(i));
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(rs.getLong(i));
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(rs.getDouble(i));
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(rs.getFloat(i));
        } else if (type == boolean.class || type == Boolean.class) {
            String s = rs.getString(i);
            // Only "1" or "true" in any case give true; "Y" gives false.
            return Boolean.valueOf("1".equals(s) || "true".equalsIgnoreCase(s));
        } else if (type == BigDecimal.class) {
            return rs.getBigDecimal(i);
        } else if (java.util.Date.class.isAssignableFrom(type)) {
            // This returns a java.sql.Timestamp, which is a java.util.Date.
            return rs.getTimestamp(i);
        } else if (type == byte[].class) {
            return rs.getBytes(i);
        }
        // Other property types get the driver's object unconverted.
        return rs.getObject(i);
    }

    private static Map<String, Method> setters(Class<?> clazz) {
        Map<String, Method> setters = SETTERS.get(clazz);
        if (setters == null) {
            setters = new HashMap<String, Method>();
            for (Method m : clazz.getMethods()) {
                if (m.getName().startsWith("set") && m.getParameterTypes().length == 1) {
                    String key = normalize(m.getName().substring(3));
                    // When two setters share a normalized key, the String one is kept; otherwise
                    // the first one getMethods returns is kept, in no specified order.
                    if (!setters.containsKey(key) || m.getParameterTypes()[0] == String.class) {
                        setters.put(key, m);
                    }
                }
            }
            SETTERS.put(clazz, setters);
        }
        return setters;
    }

    private static void insertBean(Connection conn, String table, List<String> columns, Object bean) throws Exception {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List values = new ArrayList();
        for (String column : columns) {
            // Getters are looked up by reflection for every bean and column; unlike setters, they
            // are not cached.
            Method getter = getter(bean.getClass(), normalize(column));
            // A column without a matching getter is left out of the insert, so the database
            // supplies its value.
            if (getter == null) {
                continue;
            }
            Object value = getter.invoke(bean);
            // The check uses the normalized name, so "ID" matches. The new key is also written
            // back to the bean, so the caller can read it after the save.
            if (value == null && "id".equals(normalize(column))) {
                value = getUUID();
                Method setter = setters(bean.getClass()).get("id");
                if (setter != null) {
                    setter.invoke(bean, value);
                }
            }
            names.append(names.length() > 0 ? "," : "").append(column);
            marks.append(marks.length() > 0 ? "," : "").append("?");
            values.add(value);
        }
        execute(conn, "insert into " + table + "(" + names + ") values(" + marks + ")", rows(values));
    }

    private static Method getter(Class<?> clazz, String key) {
        for (Method m : clazz.getMethods()) {
            String name = m.getName();
            // Object's own getters, such as getClass, are excluded; an "is" prefix matches
            // whatever the return type.
            if (m.getParameterTypes().length == 0 && m.getDeclaringClass() != Object.class
                    && (name.startsWith("get") && normalize(name.substring(3)).equals(key)
                    || name.startsWith("is") && normalize(name.substring(2)).equals(key))) {
                return m;
            }
        }
        return null;
    }

    private static List<String> columnLabels(Connection conn, String table) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("select * from " + table + " where 1=0");
        try {
            ResultSetMetaData md = ps.executeQuery().getMetaData();
            List<String> columns = new ArrayList<String>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                columns.add(md.getColumnLabel(i));
            }
            return columns;
        } finally {
            ps.close();
        }
    }

    private static String normalize(String name) {
        // "F_DATE" and "FDate" both become "fdate", which is how columns meet bean properties.
        return name.replace("_", "").toLowerCase();
    }

    /** The parameter rows of one statement: none (one run without parameters), one or several. */
    private static List<List> rows(Object value) {
        List<List> rows = new ArrayList<List>();
        List list = toList(value);
        // An empty list becomes one empty row, meaning one run without parameters.
        if (list.isEmpty()) {
            rows.add(list);
        } else if (list.get(0) instanceof List || list.get(0) instanceof Object[]) {
            for (Object row : list) {
                rows.add(toList(row));
            }
        } else {
            rows.add(list);
        }
        return rows;
    }

    private static void execute(Connection conn, String sql, List<List> rows) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            for (List row : rows) {
                bind(ps, row);
                // The same prepared statement runs once per row, each run executed separately
                // rather than batched.
                ps.executeUpdate();
            }
        } finally {
            ps.close();
        }
    }

    /**
     * null gives a new empty list, an array gives a fixed-size list view, a List is used as is,
     * and any other object becomes a one-element list.
     */
    private static List toList(Object params) {
        if (params == null) {
            return new ArrayList();
        }
        if (params instanceof Object[]) {
            return Arrays.asList((Object[]) params);
        }
        return params instanceof List ? (List) params : Arrays.asList(params);
    }

    private static void bind(PreparedStatement ps, List params) throws SQLException {
        for (int i = 0; i < params.size(); i++) {
            Object value = params.get(i);
            if (value == null) {
                // A null is bound as a VARCHAR NULL, whatever the column's type.
                ps.setNull(i + 1, Types.VARCHAR);
            } else if (value instanceof java.util.Date && !(value instanceof java.sql.Date || value instanceof Timestamp)) {
                // A plain java.util.Date becomes a Timestamp with the same milliseconds;
                // java.sql.Date and Timestamp fall through to setObject unchanged.
                ps.setTimestamp(i + 1, new Timestamp(((java.util.Date) value).getTime()));
            } else {
                ps.setObject(i + 1, value);
            }
        }
    }

    private static String pageSql(String sql) {
        // The clause is appended after the whole query, so any ordering must already be in the
        // caller's SQL.
        return sql + " limit ? offset ?";
    }

    private static List pageParams(Object params, Pages pages) {
        // A copy, so the caller's parameter list is left unchanged.
        List all = new ArrayList(toList(params));
        all.add(Integer.valueOf(pages.getPageSize()));
        all.add(Integer.valueOf(pages.getStartRecord()));
        return all;
    }

    private static void rollback(Connection conn) {
        try {
            // conn is null when getConnection itself failed.
            if (conn != null) {
                conn.rollback();
            }
        } catch (SQLException e) {
            // the connection is closed below
        }
    }

    private static void close(PreparedStatement ps, Connection conn) {
        try {
            if (ps != null) {
                ps.close();
            }
        } catch (SQLException e) {
            // closing only
        }
        try {
            if (conn != null) {
                // Auto-commit is restored before close, so the connection goes back in its default
                // mode; the statement is closed first.
                conn.setAutoCommit(true);
                conn.close();
            }
        } catch (SQLException e) {
            // closing only
        }
    }
}
