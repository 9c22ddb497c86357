-- Stand-in for the shop's server: the tables of the stand-in server's in-memory database (H2, MySQL mode).
-- StubServer creates them at each start, then loads seed.sql.

-- Shop accounts and staff (staff rows name their shop in shop_email). The stand-in grants no subscription
-- or trial: expiry is always in the past, new accounts too.
CREATE TABLE accounts (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  email VARCHAR(100) NOT NULL UNIQUE,
  password VARCHAR(100) DEFAULT '' NOT NULL,
  name VARCHAR(100) DEFAULT '' NOT NULL,
  role VARCHAR(10) DEFAULT 'owner' NOT NULL,
  shop_email VARCHAR(100),
  app_name VARCHAR(100) DEFAULT '' NOT NULL,
  address VARCHAR(200) DEFAULT '' NOT NULL,
  mobile VARCHAR(20) DEFAULT '' NOT NULL,
  gst_rate VARCHAR(5) DEFAULT '0' NOT NULL,
  footer_note VARCHAR(200) DEFAULT '' NOT NULL,
  upi VARCHAR(100) DEFAULT '' NOT NULL,
  kitchen_print VARCHAR(1) DEFAULT '0' NOT NULL,
  thermal_logo VARCHAR(200) DEFAULT '' NOT NULL,
  expiry DATE DEFAULT DATEADD(DAY, -1, CURRENT_DATE) NOT NULL,
  deleted VARCHAR(1) DEFAULT '0' NOT NULL,
  status VARCHAR(10) DEFAULT 'active' NOT NULL
);

CREATE TABLE categories (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  email VARCHAR(100) NOT NULL,
  category_title VARCHAR(100) NOT NULL,
  deleted VARCHAR(1) DEFAULT '0' NOT NULL
);

CREATE TABLE products (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  email VARCHAR(100) NOT NULL,
  category_id BIGINT NOT NULL,
  title VARCHAR(100) NOT NULL,
  description VARCHAR(200) DEFAULT '' NOT NULL,
  price INT NOT NULL,
  img_url VARCHAR(200) DEFAULT '' NOT NULL,
  is_non_veg VARCHAR(1) DEFAULT '0' NOT NULL,
  deleted VARCHAR(1) DEFAULT '0' NOT NULL,
  status VARCHAR(10) DEFAULT 'active' NOT NULL
);

CREATE TABLE portions (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  product_id BIGINT NOT NULL,
  portion_title VARCHAR(50) NOT NULL,
  portion_price INT NOT NULL
);

CREATE TABLE tokens (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  email VARCHAR(100) NOT NULL,
  token_price INT NOT NULL,
  token_hex_color VARCHAR(10) DEFAULT '#4CAF50' NOT NULL,
  added_on_date DATE DEFAULT CURRENT_DATE NOT NULL,
  added_on_time TIME DEFAULT CURRENT_TIME NOT NULL,
  deleted VARCHAR(1) DEFAULT '0' NOT NULL,
  status VARCHAR(10) DEFAULT 'active' NOT NULL
);

-- A table's open order is order_no while is_occupied is '1'; start_order opens the next one.
CREATE TABLE shop_tables (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  email VARCHAR(100) NOT NULL,
  table_no VARCHAR(10) NOT NULL,
  is_occupied VARCHAR(1) DEFAULT '0' NOT NULL,
  order_no INT DEFAULT 0 NOT NULL,
  deleted VARCHAR(1) DEFAULT '0' NOT NULL,
  status VARCHAR(10) DEFAULT 'active' NOT NULL
);

-- The items of table orders (the app edits them with its own SQL through custom_query).
CREATE TABLE table_history (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  email VARCHAR(100) NOT NULL,
  table_no VARCHAR(10) NOT NULL,
  order_no INT NOT NULL,
  product_id BIGINT NOT NULL,
  title VARCHAR(100) NOT NULL,
  qty INT NOT NULL,
  at_price DECIMAL(10, 2) NOT NULL,
  remark VARCHAR(200) DEFAULT '' NOT NULL,
  deleted VARCHAR(1) DEFAULT '0' NOT NULL,
  added_by VARCHAR(100) DEFAULT '' NOT NULL,
  date DATE DEFAULT CURRENT_DATE NOT NULL,
  time TIME DEFAULT CURRENT_TIME NOT NULL
);

-- Bills sent by add_history, one row a line.
CREATE TABLE sales (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  email VARCHAR(100) NOT NULL,
  product_id BIGINT,
  is_portion VARCHAR(3) DEFAULT 'no' NOT NULL,
  portion_id BIGINT,
  qty INT NOT NULL,
  at_price DECIMAL(10, 2) NOT NULL,
  at_gst_rate VARCHAR(5) DEFAULT '0' NOT NULL,
  remark VARCHAR(200) DEFAULT '' NOT NULL,
  added_by VARCHAR(100) DEFAULT '' NOT NULL,
  added_on DATE DEFAULT CURRENT_DATE NOT NULL,
  added_time TIME DEFAULT CURRENT_TIME NOT NULL
);

-- Tokens sold (add_token_history).
CREATE TABLE token_sales (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  email VARCHAR(100) NOT NULL,
  token_price DECIMAL(10, 2) NOT NULL,
  added_by VARCHAR(100) DEFAULT '' NOT NULL,
  inv_number VARCHAR(50) DEFAULT '' NOT NULL,
  added_on DATE DEFAULT CURRENT_DATE NOT NULL
);
