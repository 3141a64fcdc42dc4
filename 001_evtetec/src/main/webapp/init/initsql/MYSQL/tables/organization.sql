CREATE TABLE TO_HORIZON_USER (
  ID varchar(50) NOT NULL,
  NAME varchar(100),
  LOGIN_NAME varchar(100),
  EMAIL varchar(100),
  ACTIVE varchar(10),
  ORDER_NO int,
  USER_STYLE varchar(100),
  DELETE_TIME varchar(100),
  REGISTER_TIME varchar(100),
  PASSWORD varchar(100),
  FIRSTNAME varchar(100),
  GIVENNAME varchar(100),
  EMP_NUM varchar(100),
  CERTIFICATE varchar(100),
  SEX varchar(10),
  BIRTH_DATE varchar(100),
  HAS_IMAGE varchar(10),
  TELEPHONE varchar(100),
  CELLPHONE varchar(100),
  CERT_TYPE varchar(100),
  CERT_NO varchar(100),
  POSTCODE varchar(100),
  ADDRESS varchar(200),
  IP varchar(100),
  COMMENTS varchar(1000),
  SEC_ID varchar(50),
  ENGNAME varchar(100),
  POSITION varchar(100),
  FAX varchar(100),
  DN varchar(500),
  WORK_DESC varchar(1000),
  F1 varchar(100),
  F2 varchar(100),
  F3 varchar(100),
  F4 varchar(100),
  F5 varchar(100),
  F6 varchar(100),
  F7 varchar(100),
  F8 varchar(100),
  F9 varchar(100),
  F10 varchar(100),
  TELEPHONE_HOME varchar(100),
  OTHER_POSITION varchar(100),
  CONSTRAINT PK_TO_HORIZON_USER PRIMARY KEY (ID)
);

CREATE TABLE TO_HORIZON_DEPT (
  ID varchar(50) NOT NULL,
  PARENT_ID varchar(50),
  DEPT_NAME varchar(100),
  DEPT_CODE varchar(100),
  DEPT_LEVEL int,
  ORDER_NO int,
  DN varchar(500),
  CREATEDATE varchar(100),
  LEADER varchar(100),
  DEPT_REMARK varchar(1000),
  COMMENTS varchar(1000),
  IS_INDEPENDENT varchar(10),
  ADMIN_ID varchar(50),
  DESIGNER_ID varchar(50),
  SHORT_NAME varchar(100),
  F1 varchar(100),
  F2 varchar(100),
  F3 varchar(100),
  F4 varchar(100),
  CONSTRAINT PK_TO_HORIZON_DEPT PRIMARY KEY (ID)
);

CREATE TABLE TOR_HORIZON_USER_DEPT (
  ID varchar(50) NOT NULL,
  USER_ID varchar(50),
  DEPT_ID varchar(50),
  ORDER_NO int,
  ISDEFAULT varchar(10),
  ACTIVE varchar(10),
  CONSTRAINT PK_TOR_HORIZON_USER_DEPT PRIMARY KEY (ID)
);

CREATE TABLE TO_HORIZON_ROLE (
  ID varchar(50) NOT NULL,
  ROLE_NAME varchar(100),
  ROLE_CODE varchar(100),
  ROLE_CLASS varchar(100),
  ROLE_TYPE varchar(100),
  CREATE_TIME varchar(100),
  ORDER_NO int,
  ORG_ID varchar(50),
  CONSTRAINT PK_TO_HORIZON_ROLE PRIMARY KEY (ID)
);

CREATE TABLE TPR_HORIZON_OBJ_ROLE (
  ID varchar(50) NOT NULL,
  ROLE_ID varchar(50),
  OBJECT_ID varchar(50),
  OBJECT_TYPE varchar(10),
  ORDER_NO int,
  VERIFY_TYPE varchar(10),
  STATUS varchar(10),
  CONSTRAINT PK_TPR_HORIZON_OBJ_ROLE PRIMARY KEY (ID)
);

CREATE TABLE TO_HORIZON_CONFIG (
  ID varchar(50) NOT NULL,
  APP_NAME varchar(100),
  MODEL varchar(100),
  CONTENT varchar(200),
  CONSTRAINT PK_TO_HORIZON_CONFIG PRIMARY KEY (ID)
);

CREATE TABLE TO_HORIZON_DEPT_ADMIN (
  ID varchar(50) NOT NULL,
  USER_ID varchar(50),
  DEPT_ID varchar(50),
  OPER_TYPE varchar(10),
  ORG_TYPE varchar(10),
  CONSTRAINT PK_TO_HORIZON_DEPT_ADMIN PRIMARY KEY (ID)
);

CREATE TABLE TO_HORIZON_GROUP (
  ID varchar(50) NOT NULL,
  PARENT_ID varchar(50),
  GROUP_NAME varchar(100),
  GROUP_CODE varchar(100),
  ORDER_NO int,
  CONSTRAINT PK_TO_HORIZON_GROUP PRIMARY KEY (ID)
);

CREATE TABLE TOR_HORIZON_USER_GROUP (
  ID varchar(50) NOT NULL,
  USER_ID varchar(50),
  WORKGROUP_ID varchar(50),
  ORDER_NO int,
  CONSTRAINT PK_TOR_HORIZON_USER_GROUP PRIMARY KEY (ID)
);

CREATE TABLE TO_HORIZON_POSITION (
  ID varchar(50) NOT NULL,
  POSITION_NAME varchar(100),
  CREATED varchar(100),
  MODIFIED varchar(100),
  CREATOR varchar(100),
  MODIFICATOR varchar(100),
  RECYCLE varchar(10),
  POSITION_CODE varchar(100),
  PARENT_ID varchar(50),
  POSITION_DEPT varchar(50),
  POSITION_DESCRIPTION varchar(1000),
  PARENT_NAME varchar(100),
  CONSTRAINT PK_TO_HORIZON_POSITION PRIMARY KEY (ID)
);

CREATE TABLE TOR_HORIZON_POSITION_DEPT (
  ID varchar(50) NOT NULL,
  POSITION_ID varchar(50),
  DEPT_ID varchar(50),
  CONSTRAINT PK_TOR_HORIZON_POSITION_DEPT PRIMARY KEY (ID)
);

CREATE TABLE TOR_HORIZON_USER_POSITION (
  ID varchar(50) NOT NULL,
  USER_ID varchar(50),
  POSITION_ID varchar(50),
  JOIN_TIME varchar(100),
  QUIT_TIME varchar(100),
  ACTIVE varchar(10),
  ORDER_NO int,
  CONSTRAINT PK_TOR_HORIZON_USER_POSITION PRIMARY KEY (ID)
);
