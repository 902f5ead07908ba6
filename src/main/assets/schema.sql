CREATE TABLE IF NOT EXISTS INTEGRATION_LIST (
  contr_no TEXT, invoice_no TEXT, partner_ref_no TEXT, type TEXT, stat TEXT,
  req_nm TEXT, rcv_nm TEXT, sender_nm TEXT, del_rcv_nm TEXT, tel_no TEXT, hp_no TEXT, zip_code TEXT, address TEXT,
  route TEXT, req_qty TEXT, real_qty TEXT, rcv_type TEXT, driver_memo TEXT, fail_reason TEXT, img_path TEXT, retry_dt TEXT,
  push_driver_confirm_yn TEXT, col1 TEXT, punchOut_stat TEXT DEFAULT 'N', reg_id TEXT, reg_dt TEXT, chg_id TEXT, chg_dt TEXT
);
CREATE TABLE IF NOT EXISTS DELIVERY (
  invoice_no TEXT, rcv_nm TEXT, sender_nm TEXT, stat TEXT, rcv_type TEXT, driver_memo TEXT, img_path TEXT,
  punchOut_stat TEXT DEFAULT 'N', reg_id TEXT, chg_id TEXT, chg_dt TEXT
);
CREATE TABLE IF NOT EXISTS PICKUP (
  partner_ref_no TEXT, invoice_no TEXT, stat TEXT, real_qty TEXT, fail_reason TEXT, driver_memo TEXT, retry_dt TEXT,
  img_path TEXT, punchOut_stat TEXT DEFAULT 'N', reg_id TEXT, chg_id TEXT, chg_dt TEXT
);
CREATE TABLE IF NOT EXISTS USER_INFO (
  opId TEXT PRIMARY KEY, op_nm TEXT, office_cd TEXT, auth_1 TEXT, auth_2 TEXT, auth_3 TEXT, auth_4 TEXT
);
CREATE TABLE IF NOT EXISTS SCAN_DELIVERY (
  contr_no TEXT, invoice_no TEXT, stat TEXT, img_path TEXT, punchOut_stat TEXT DEFAULT 'N',
  reg_id TEXT, reg_dt TEXT, chg_id TEXT, chg_dt TEXT
);
CREATE TABLE IF NOT EXISTS REST_DAYS (
  rest_dt TEXT, title TEXT
);
