create or replace view VM_HORIZON_FLOWNODE as select FLOWID, FLOWNAME from TW_HORIZON_FLOW_DEF;
