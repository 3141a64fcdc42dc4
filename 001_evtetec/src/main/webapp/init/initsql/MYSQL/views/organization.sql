create or replace view VO_HORIZON_USER as select * from TO_HORIZON_USER;
create or replace view VO_HORIZON_DEPT as select * from TO_HORIZON_DEPT;
create or replace view VO_HORIZON_DEPT_ADMIN as select * from TO_HORIZON_DEPT_ADMIN;
create or replace view VOR_HORIZON_USER_DEPT as select * from TOR_HORIZON_USER_DEPT;
