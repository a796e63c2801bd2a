-- Stand-in for the backend's downloadable database "database.db": schema and sample rows.
-- The stub server (and tests) run it statement by statement: every statement ends with a semicolon at a line end.
CREATE TABLE main_category (main_id INTEGER PRIMARY KEY, main_manual_id INTEGER, main_title TEXT, main_description TEXT, main_header TEXT, main_image TEXT);
CREATE TABLE sub_category (sub_id INTEGER PRIMARY KEY, sub_manual_id INTEGER, main_id INTEGER, sub_title TEXT, sub_description TEXT, sub_header TEXT, sub_image TEXT);
CREATE TABLE final_data (final_id INTEGER PRIMARY KEY, final_manual_id INTEGER, main_id INTEGER, sub_id INTEGER, final_title TEXT, final_header TEXT, final_image TEXT, final_description TEXT, final_demo TEXT, final_extra TEXT, final_data TEXT, final_status TEXT, favorite TEXT);
CREATE TABLE more_apps (id INTEGER PRIMARY KEY, app_order TEXT, app_name TEXT, app_category TEXT, app_image TEXT, app_package TEXT, app_description TEXT, link_type TEXT);
CREATE TABLE ad_unit (ad_id INTEGER PRIMARY KEY, fb_reward TEXT, admob_native_id TEXT, fb_native_id TEXT, fb_enabled TEXT, admob_enabled TEXT, startapp_enabled TEXT, ad_status TEXT, ad_interval TEXT);
CREATE TABLE app_info (id INTEGER PRIMARY KEY, developer_name TEXT, facebook_page TEXT, more_apps_flag TEXT, breaking_news TEXT, database_version TEXT, link_open_mode TEXT);

-- Categories 1 and 3 have sub-categories, 2 and 4 have none (their rows carry sub_id 1).
INSERT INTO main_category VALUES
 (1, 1, 'Network Security', 'Firewalls, Wi-Fi and safe connections.', 'Keep your network safe', 'ic_launcher'),
 (2, 2, 'Password Tips', 'Strong passwords and how to keep them.', 'One tip a day', 'img_logo'),
 (3, 3, 'Privacy Basics', 'Control what apps and sites know about you.', 'Your data, your rules', 'privacy_icon'),
 (4, 4, 'Safe Backups', 'Copies of your files that survive a lost phone.', 'Back up in time', 'ic_launcher');
INSERT INTO sub_category VALUES
 (1, 1, 1, 'Wi-Fi', 'Home and public wireless networks.', 'Wireless', 'ic_launcher'),
 (2, 2, 1, 'Firewalls', 'What a firewall blocks and what it lets through.', 'Filtering', 'img_logo'),
 (3, 3, 1, 'VPN', 'Private tunnels over public networks.', 'Tunnels', 'vpn_icon'),
 (4, 1, 3, 'Browsers', 'Tracking, cookies and private windows.', 'Web', 'ic_launcher'),
 (5, 2, 3, 'Phones', 'App permissions and location.', 'Mobile', 'phone_icon');

INSERT INTO final_data VALUES
 (1, 1, 4, 1, 'The 3-2-1 backup rule', 'Three copies', 'ic_launcher', '<p>Keep <b>three</b> copies on two kinds of media, one of them off site.</p>', 'Rule', '', 'http://127.0.0.1:8089/content/1', '1', '0'),
 (2, 2, 4, 1, 'Cloud backup and encryption', 'Cloud', 'ic_launcher', '<p>Encrypt files before they leave your phone.</p>', '', 'Advanced', 'http://127.0.0.1:8089/content/2', '1', '0'),
 (3, 3, 4, 1, 'Test your restore', 'Restore', 'ic_launcher', '<p>A backup you never restored is only a hope.</p>', 'Check', 'Monthly', 'http://127.0.0.1:8089/content/3', '1', '0'),
 (4, 1, 1, 1, 'Encrypt your Wi-Fi with WPA3', 'WPA3', 'ic_launcher', '<p>Use <b>WPA3</b> or at least WPA2 on your router.</p>', 'Router', '', 'http://127.0.0.1:8089/content/4', '1', '0'),
 (5, 2, 1, 1, 'Guest networks', 'Guests', 'ic_launcher', '<p>Give visitors their own network.</p>', '', 'Home', 'http://127.0.0.1:8089/content/5', '1', '0'),
 (6, 3, 1, 1, 'Public hotspots', 'Hotspots', 'ic_launcher', '<p>Treat every open hotspot as hostile.</p>', 'Travel', 'Cafe', 'http://127.0.0.1:8089/content/6', '1', '0'),
 (7, 4, 1, 1, 'Change the router login', 'Router', 'img_logo', '<p>Replace the default admin password first.</p>', '', '', 'http://127.0.0.1:8089/content/7', '1', '0'),
 (8, 1, 1, 2, 'What a firewall does', 'Basics', 'img_logo', '<p>A firewall filters traffic by rules.</p>', '', '', 'http://127.0.0.1:8089/content/8', '1', '0'),
 (9, 2, 1, 2, 'Allow lists and block lists', 'Rules', 'img_logo', '<p>Allow what you need, block the rest.</p>', 'Rules', '', 'http://127.0.0.1:8089/content/9', '1', '0'),
 (10, 3, 1, 2, 'A firewall on your laptop', 'Laptop', 'img_logo', '<p>Turn on the firewall that ships with the system.</p>', '', 'Desktop', 'http://127.0.0.1:8089/content/10', '1', '0'),
 (11, 1, 1, 3, 'When to use a VPN', 'VPN', 'vpn_icon', '<p>On networks you do not control.</p>', 'Travel', '', 'http://127.0.0.1:8089/content/11', '1', '0'),
 (12, 2, 1, 3, 'Choosing a VPN', 'Choice', 'vpn_icon', '<p>Prefer providers with audited no-log policies and strong encryption.</p>', '', 'Advanced', 'http://127.0.0.1:8089/content/12', '1', '0'),
 (13, 1, 3, 4, 'Clear cookies', 'Cookies', 'ic_launcher', '<p>Clear cookies when you close the browser.</p>', '', '', 'http://127.0.0.1:8089/content/13', '1', '0'),
 (14, 2, 3, 4, 'Private windows', 'Private', 'ic_launcher', '<p>A private window forgets history, not your identity.</p>', 'Browser', '', 'http://127.0.0.1:8089/content/14', '1', '0'),
 (15, 3, 3, 4, 'Tracking protection', 'Trackers', 'ic_launcher', '<p>Turn on strict tracking protection.</p>', '', 'Web', 'http://127.0.0.1:8089/content/15', '1', '0'),
 (16, 1, 3, 5, 'App permissions', 'Permissions', 'phone_icon', '<p>Give apps only the permissions they need.</p>', 'Settings', '', 'http://127.0.0.1:8089/content/16', '1', '0'),
 (17, 2, 3, 5, 'Location history', 'Location', 'phone_icon', '<p>Switch off location history you do not use.</p>', '', '', 'http://127.0.0.1:8089/content/17', '1', '0'),
 (18, 3, 3, 5, 'Encrypt your phone', 'Storage', 'phone_icon', '<p>Full-disk encryption protects a lost phone.</p>', 'Settings', 'Phone', 'http://127.0.0.1:8089/content/18', '1', '0');
-- 55 password tips (final_id 19-73) in category 2: more than one page of 50. final_manual_id runs the other way.
INSERT INTO final_data WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 55),
 t(i, m, p) AS (SELECT i, 56 - i, CASE i % 5 WHEN 0 THEN 'Use a passphrase' WHEN 1 THEN 'Turn on two-factor login' WHEN 2 THEN 'Never reuse a password' WHEN 3 THEN 'Try a password manager' ELSE 'Lock your screen' END FROM n)
 SELECT 18 + i, m, 2, 1, 'Password tip ' || m || ': ' || p, 'Tip ' || m, 'img_logo', '<p>' || p || '. Advice number ' || m || '.</p>',
  CASE WHEN i % 7 = 0 THEN 'Quick' ELSE '' END, CASE WHEN i % 3 = 0 THEN 'Beginner' ELSE '' END,
  'http://127.0.0.1:8089/content/' || (18 + i), '1', '0' FROM t;

-- app_image is a placeholder path: the stub server serves it under its own address.
INSERT INTO more_apps VALUES
 (1, '1', 'Example Notes', 'Productivity', 'images/app1.png', 'com.example.notes', 'Notes that stay on your phone.', '1'),
 (2, '2', 'Example Lock', 'Tools', 'images/app2.png', 'com.example.lock', 'Lock apps with a PIN.', '2'),
 (3, '3', 'Example Web Guide', 'Education', 'images/app3.png', 'https://127.0.0.1/guide', 'A web guide to safe browsing.', '3');
INSERT INTO ad_unit VALUES (1, '5', 'admob-native-stub', 'fb-native-stub', '0', '0', '1', '1', '2');
INSERT INTO app_info VALUES (1, 'Sample Labs', 'page/100000000000001', '1', '<b>New:</b> 55 password tips and a <i>backup</i> guide were added.', '1', '1');
