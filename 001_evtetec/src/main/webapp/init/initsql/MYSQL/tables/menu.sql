CREATE TABLE TS_HORIZON_MENU (
  ID varchar(50) NOT NULL,
  MENU_NAME varchar(100),
  MENU_CODE varchar(100),
  MENU_IDENTITY varchar(100),
  PARENT_ID varchar(50),
  URLTYPE varchar(100),
  MENU_LEVEL int,
  ACTIVE varchar(10),
  ORDER_NO int,
  FUNC varchar(100),
  LINK varchar(500),
  TARGET varchar(100),
  IS_PRIVATE varchar(10),
  MENU_IMG varchar(200),
  MENU_CATEGORY varchar(10),
  CONSTRAINT PK_TS_HORIZON_MENU PRIMARY KEY (ID)
);
