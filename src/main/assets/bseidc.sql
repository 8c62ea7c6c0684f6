-- The app's database, made on the first start. The masters below are placeholders that stand in
-- for the department's and match the phones that stubs/service-data.txt registers.
CREATE TABLE login_master (password TEXT);
INSERT INTO login_master VALUES ('bseidc');

CREATE TABLE corp_imei_master (server_slno TEXT PRIMARY KEY, imei TEXT, wd_id INTEGER, role_id TEXT, modification_no TEXT);

CREATE TABLE wd_master (wd_id INTEGER PRIMARY KEY, wd_name TEXT);
INSERT INTO wd_master VALUES (1, 'Work Division One'), (2, 'Work Division Two');

CREATE TABLE district_master (dist_id INTEGER PRIMARY KEY, dist_name TEXT, wd_id INTEGER);
INSERT INTO district_master VALUES (101, 'District 101', 1), (102, 'District 102', 1), (201, 'District 201', 2);

CREATE TABLE block_master (block_id INTEGER PRIMARY KEY, block_name TEXT, wd_id INTEGER, dist_id INTEGER);
INSERT INTO block_master VALUES (1011, 'Block 1011', 1, 101), (1012, 'Block 1012', 1, 101),
    (1021, 'Block 1021', 1, 102), (2011, 'Block 2011', 2, 201);

CREATE TABLE works_master (works_id TEXT PRIMARY KEY, work_name TEXT, wd_id INTEGER, dist_id INTEGER, block_id INTEGER);
INSERT INTO works_master VALUES ('W1011A', 'School building 1011A', 1, 101, 1011),
    ('W1011B', 'Hostel 1011B', 1, 101, 1011), ('W1012A', 'School building 1012A', 1, 101, 1012),
    ('W1021A', 'Hostel 1021A', 1, 102, 1021), ('W2011A', 'School building 2011A', 2, 201, 2011);

CREATE TABLE work_group (_id INTEGER PRIMARY KEY, group_name TEXT, status TEXT, uploaded INTEGER);
INSERT INTO work_group VALUES (1, 'Group 1', 'W', 1), (2, 'Group 2', 'W', 1), (3, 'Group 3', 'W', 1);

CREATE TABLE remarks (works_id TEXT, remarks TEXT, entry_date TEXT DEFAULT (datetime('now', 'localtime')), uploaded INTEGER DEFAULT 0);

CREATE TABLE phy_status (works_id TEXT, layout INTEGER, foundation INTEGER, pl INTEGER, gf_ll INTEGER,
    gf_rl INTEGER, ff_ll INTEGER, ff_rl INTEGER, sf_ll INTEGER, sf_rl INTEGER, finishing INTEGER,
    complete INTEGER, not_started INTEGER, entry_date TEXT DEFAULT (datetime('now', 'localtime')), uploaded INTEGER DEFAULT 0);

CREATE TABLE image_master (works_id TEXT, path TEXT, lat TEXT, lng TEXT, city TEXT, entry_date TEXT DEFAULT (datetime('now', 'localtime')),
    uploaded INTEGER DEFAULT 0);
