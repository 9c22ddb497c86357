-- Stand-in for the shop's server: the small data set the stand-in server loads at each start (after schema.sql).
-- Images and the logo are served by the stand-in image host, which draws a small PNG for each file named here.

INSERT INTO accounts (email, password, name, role, app_name, address, mobile, gst_rate, footer_note, upi,
                      kitchen_print, thermal_logo, expiry) VALUES
  ('owner@greenleaf.example', 'leaf1234', 'Asha Rao', 'owner', 'Green Leaf Cafe', '12 Lake Road, Pune', '9800000001',
   '5', 'Thank you, visit again', 'greenleaf@upi', '1', 'https://imgbb.com/files/logo.png', DATE '2024-12-31');
INSERT INTO accounts (email, password, name, role, shop_email, expiry) VALUES
  ('staff@greenleaf.example', 'staff1234', 'Ravi Kumar', 'staff', 'owner@greenleaf.example', DATE '2024-12-31');

INSERT INTO categories (id, email, category_title) VALUES
  (1, 'owner@greenleaf.example', 'Starters'),
  (2, 'owner@greenleaf.example', 'Main Course'),
  (3, 'owner@greenleaf.example', 'Beverages');

INSERT INTO products (id, email, category_id, title, description, price, img_url, is_non_veg) VALUES
  (1, 'owner@greenleaf.example', 1, 'Paneer Tikka', 'Grilled cottage cheese', 180, 'https://imgbb.com/files/paneer_tikka.png', '0'),
  (2, 'owner@greenleaf.example', 1, 'Chicken 65', 'Spicy fried chicken', 220, 'https://imgbb.com/files/chicken_65.png', '1'),
  (3, 'owner@greenleaf.example', 2, 'Veg Biryani', 'Rice with vegetables', 200, 'https://imgbb.com/files/veg_biryani.png', '0'),
  (4, 'owner@greenleaf.example', 2, 'Butter Naan', '', 40, 'https://imgbb.com/files/butter_naan.png', '0'),
  (5, 'owner@greenleaf.example', 2, 'Masala Dosa', 'With chutney and sambar', 90, 'https://imgbb.com/files/masala_dosa.png', '0'),
  (6, 'owner@greenleaf.example', 3, 'Masala Chai', '', 25, 'https://imgbb.com/files/masala_chai.png', '0'),
  (7, 'owner@greenleaf.example', 3, 'Cold Coffee', '', 80, 'https://imgbb.com/files/cold_coffee.png', '0');

INSERT INTO portions (product_id, portion_title, portion_price) VALUES
  (3, 'Half', 120), (3, 'Full', 200),
  (6, 'Small', 15), (6, 'Large', 25);

INSERT INTO tokens (email, token_price, token_hex_color) VALUES
  ('owner@greenleaf.example', 10, '#4CAF50'),
  ('owner@greenleaf.example', 20, '#2196F3'),
  ('owner@greenleaf.example', 50, '#FF9800');

-- Tables 2 and 4 are occupied (open order 1); table 5 had an order that was settled.
INSERT INTO shop_tables (email, table_no, is_occupied, order_no) VALUES
  ('owner@greenleaf.example', '1', '0', 0),
  ('owner@greenleaf.example', '2', '1', 1),
  ('owner@greenleaf.example', '3', '0', 0),
  ('owner@greenleaf.example', '4', '1', 1),
  ('owner@greenleaf.example', '5', '0', 1),
  ('owner@greenleaf.example', '6', '0', 0);

INSERT INTO table_history (email, table_no, order_no, product_id, title, qty, at_price, remark, added_by) VALUES
  ('owner@greenleaf.example', '2', 1, 1, 'Paneer Tikka', 1, 180, '', '1'),
  ('owner@greenleaf.example', '2', 1, 4, 'Butter Naan', 4, 40, 'extra butter', '1'),
  ('owner@greenleaf.example', '4', 1, 5, 'Masala Dosa', 2, 90, '', '2'),
  ('owner@greenleaf.example', '4', 1, 6, 'Masala Chai', 2, 25, 'less sugar', '2'),
  ('owner@greenleaf.example', '5', 1, 7, 'Cold Coffee', 1, 80, '', '1');

-- Two bills today and one yesterday, and a token sold today.
INSERT INTO sales (email, product_id, is_portion, portion_id, qty, at_price, at_gst_rate, remark, added_by, added_on) VALUES
  ('owner@greenleaf.example', 1, 'no', NULL, 2, 180, '5', 'Invoice: 1', 'owner@greenleaf.example', CURRENT_DATE),
  ('owner@greenleaf.example', 3, 'yes', 1, 1, 120, '5', 'Invoice: 2', 'owner@greenleaf.example', CURRENT_DATE),
  ('owner@greenleaf.example', 7, 'no', NULL, 3, 80, '5', 'Invoice: 7', 'owner@greenleaf.example', DATEADD(DAY, -1, CURRENT_DATE));
INSERT INTO token_sales (email, token_price, added_by, inv_number) VALUES
  ('owner@greenleaf.example', 20, 'owner@greenleaf.example', 'T-1');
