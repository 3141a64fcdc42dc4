CREATE FUNCTION HZSQL_CONCAT(a varchar(4000), b varchar(4000)) RETURNS varchar(8000) DETERMINISTIC RETURN concat(a, b);
CREATE FUNCTION to_date(s varchar(100), f varchar(100)) RETURNS date DETERMINISTIC RETURN str_to_date(s, replace(replace(replace(f, 'YYYY', '%Y'), 'MM', '%m'), 'DD', '%d'));
