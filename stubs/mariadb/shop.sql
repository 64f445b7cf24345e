-- Stand-in for the shop's database: the tables and columns that the readers of 008_dao and
-- 014_index query, with one sample shop. scripts/servers/mariadb.sh loads it into the database
-- `store` (data source Store) of a private MariaDB.
--
-- Shop DemoShop: objectid 10, GUID 5A8F3C21-9B4E-4D7A-8E2F-1C6B0D9A7E34, languages de and en,
-- prices in EUR (one also in USD). Categories 20 (root) > 21 Clothing > 22 Shirts, 20 > 23
-- Accessories. Products 100 T-shirt (variations 101 red, 102 blue), 103 Jeans, 104 Cap
-- (variations 105 red, 106 green), 107 Scarf (not visible). Replication tokens 1 to 5.

CREATE TABLE object (
  objectid INT NOT NULL PRIMARY KEY,
  parentid INT NULL,
  siteid INT NULL,
  alias VARCHAR(255) NOT NULL,
  guid VARCHAR(36) NOT NULL UNIQUE,
  filepathpart VARCHAR(255) NULL
);

CREATE TABLE contentobject (
  contentobjectid INT NOT NULL PRIMARY KEY,
  siteid INT NOT NULL,
  isvisible TINYINT(1) NOT NULL DEFAULT 1,
  imagesmall VARCHAR(255) NULL
);

CREATE TABLE product (
  productid INT NOT NULL PRIMARY KEY,
  shopid INT NOT NULL,
  superproductid INT NULL,
  defaultsubproductid INT NULL,
  isnew TINYINT(1) NOT NULL DEFAULT 0,
  manufacturer VARCHAR(255) NULL,
  manufacturersku VARCHAR(255) NULL,
  upcean VARCHAR(20) NULL,
  KEY (shopid, superproductid)
);

CREATE TABLE productprice (
  productid INT NOT NULL,
  currencyid CHAR(3) NOT NULL,
  listprice DECIMAL(12,2) NOT NULL,
  PRIMARY KEY (productid, currencyid)
);

CREATE TABLE categoryproductmap (
  categoryid INT NOT NULL,
  productid INT NOT NULL,
  PRIMARY KEY (categoryid, productid)
);

CREATE TABLE attribute (
  attributeid INT NOT NULL PRIMARY KEY,
  type VARCHAR(50) NOT NULL,
  isuserdefined TINYINT(1) NOT NULL DEFAULT 0,
  isvisible TINYINT(1) NOT NULL DEFAULT 1
);

CREATE TABLE language (
  languageid INT NOT NULL PRIMARY KEY,
  code2 CHAR(2) NOT NULL
);

CREATE TABLE stringattribute (
  objectid INT NOT NULL,
  attributeid INT NOT NULL,
  value TEXT NULL,
  PRIMARY KEY (objectid, attributeid)
);

CREATE TABLE localizedstringattribute (
  objectid INT NOT NULL,
  attributeid INT NOT NULL,
  languageid INT NOT NULL,
  value TEXT NULL,
  PRIMARY KEY (objectid, attributeid, languageid)
);

CREATE TABLE selectpredefattribute (
  objectid INT NOT NULL,
  attributeid INT NOT NULL,
  predefattributeid INT NOT NULL,
  PRIMARY KEY (objectid, attributeid)
);

CREATE TABLE searchreplicationtoken (
  searchreplicationtokenid INT NOT NULL PRIMARY KEY
);

INSERT INTO language (languageid, code2) VALUES (1, 'de'), (2, 'en');

INSERT INTO object (objectid, parentid, siteid, alias, guid, filepathpart) VALUES
  (1, NULL, NULL, 'System', '0F1E2D3C-4B5A-4968-8776-A5B4C3D2E1F0', NULL),
  (2, 1, NULL, 'Shops', '1A2B3C4D-5E6F-4A1B-8C2D-3E4F5A6B7C8D', NULL),
  (3, 1, NULL, 'Attributes', '2B3C4D5E-6F7A-4B2C-9D3E-4F5A6B7C8D9E', NULL),
  (10, 2, 10, 'DemoShop', '5A8F3C21-9B4E-4D7A-8E2F-1C6B0D9A7E34', NULL),
  (11, 10, 10, 'Products', '6B9A4D32-AC5F-4E8B-9F30-2D7C1EAB8F45', NULL),
  -- attributes (their alias is the attribute key)
  (50, 3, NULL, 'Name', 'C1000000-0000-4000-8000-000000000050', NULL),
  (51, 3, NULL, 'Description', 'C1000000-0000-4000-8000-000000000051', NULL),
  (52, 3, NULL, 'WebRoot', 'C1000000-0000-4000-8000-000000000052', NULL),
  (53, 3, NULL, 'Material', 'C1000000-0000-4000-8000-000000000053', NULL),
  (54, 3, NULL, 'Color', 'C1000000-0000-4000-8000-000000000054', NULL),
  (55, 3, NULL, 'InternalNote', 'C1000000-0000-4000-8000-000000000055', NULL),
  -- values of the predefined attribute Color
  (60, 54, NULL, 'Red', 'C1000000-0000-4000-8000-000000000060', NULL),
  (61, 54, NULL, 'Blue', 'C1000000-0000-4000-8000-000000000061', NULL),
  (62, 54, NULL, 'Green', 'C1000000-0000-4000-8000-000000000062', NULL),
  -- categories
  (20, 10, 10, 'Categories', '7C0B5E43-BD60-4F9C-A041-3E8D2FBC9056', NULL),
  (21, 20, 10, 'Clothing', '8D1C6F54-CE71-4A0D-B152-4F9E30CDA167', NULL),
  (22, 21, 10, 'Shirts', '9E2D7065-DF82-4B1E-8263-50AF41DEB278', NULL),
  (23, 20, 10, 'Accessories', 'AF3E8176-E093-4C2F-9374-61B052EFC389', NULL),
  -- products and their variations
  (100, 11, 10, 'TShirt', 'B04F9287-F1A4-4D30-A485-72C163F0D49A', NULL),
  (101, 100, 10, 'TShirt-Red', 'C150A398-02B5-4E41-B596-83D27401E5AB', NULL),
  (102, 100, 10, 'TShirt-Blue', 'D261B4A9-13C6-4F52-86A7-94E38512F6BC', NULL),
  (103, 11, 10, 'Jeans', 'E372C5BA-24D7-4063-97B8-A5F49623A7CD', NULL),
  (104, 11, 10, 'Cap', 'F483D6CB-35E8-4174-A8C9-B6A5A734B8DE', 'Products/Cap'),
  (105, 104, 10, 'Cap-Red', '0594E7DC-46F9-4285-B9DA-C7B6B845C9EF', NULL),
  (106, 104, 10, 'Cap-Green', '16A5F8ED-570A-4396-8AEB-D8C7C956DAF0', NULL),
  (107, 11, 10, 'Scarf', '27B609FE-681B-44A7-9BFC-E9D8DA67EB01', NULL);

INSERT INTO attribute (attributeid, type, isuserdefined, isvisible) VALUES
  (50, 'LocalizedString', 0, 1),
  (51, 'LocalizedString', 0, 1),
  (52, 'String', 0, 1),
  (53, 'String', 1, 1),
  (54, 'PreDefString', 1, 1),
  (55, 'LocalizedString', 1, 0);

INSERT INTO contentobject (contentobjectid, siteid, isvisible, imagesmall) VALUES
  (20, 10, 1, NULL), (21, 10, 1, NULL), (22, 10, 1, NULL), (23, 10, 1, NULL),
  (100, 10, 1, 'tshirt_s.jpg'), (101, 10, 1, 'tshirt_red_s.jpg'), (102, 10, 1, NULL),
  (103, 10, 1, NULL), (104, 10, 1, 'cap_s.png'), (105, 10, 1, NULL), (106, 10, 1, NULL),
  (107, 10, 0, NULL);

INSERT INTO product (productid, shopid, superproductid, defaultsubproductid, isnew, manufacturer, manufacturersku, upcean) VALUES
  (100, 10, NULL, 101, 1, 'Acme Textiles', 'TS-100', '4006381333931'),
  (101, 10, 100, NULL, 1, NULL, 'TS-100-R', '4006381333948'),
  (102, 10, 100, NULL, 1, NULL, 'TS-100-B', '4006381333955'),
  (103, 10, NULL, NULL, 0, 'Acme Denim', 'JN-200', '4006381333962'),
  (104, 10, NULL, 105, 0, 'Acme Textiles', 'CP-300', NULL),
  (105, 10, 104, NULL, 0, NULL, 'CP-300-R', NULL),
  (106, 10, 104, NULL, 0, NULL, 'CP-300-G', NULL),
  (107, 10, NULL, NULL, 0, NULL, 'SC-400', NULL);

INSERT INTO productprice (productid, currencyid, listprice) VALUES
  (100, 'EUR', 19.90), (100, 'USD', 21.90), (103, 'EUR', 49.00), (104, 'EUR', 9.50),
  (107, 'EUR', 24.00);

-- variations 101 and 106 are mapped too: they count for their main product
INSERT INTO categoryproductmap (categoryid, productid) VALUES
  (22, 100), (22, 101), (21, 103), (23, 104), (21, 106), (23, 107);

INSERT INTO stringattribute (objectid, attributeid, value) VALUES
  (1, 52, '/WebRoot'),
  (100, 53, 'Cotton'), (101, 53, 'Cotton'), (103, 53, 'Denim'),
  (60, 54, 'red'), (61, 54, 'blue'), (62, 54, 'green');

INSERT INTO localizedstringattribute (objectid, attributeid, languageid, value) VALUES
  (20, 50, 1, 'Kategorien'), (20, 50, 2, 'Categories'),
  (21, 50, 1, 'Kleidung'), (21, 50, 2, 'Clothing'),
  (22, 50, 1, 'Hemden'), (22, 50, 2, 'Shirts'),
  (23, 50, 1, 'Accessoires'), (23, 50, 2, 'Accessories'),
  (100, 50, 1, 'T-Shirt'), (100, 50, 2, 'T-shirt'),
  (100, 51, 1, 'Baumwollshirt mit Rundhalsausschnitt'), (100, 51, 2, 'Cotton shirt with round neck'),
  (100, 55, 2, 'reorder in May'),
  (101, 50, 1, 'T-Shirt rot'), (101, 50, 2, 'T-shirt red'),
  (102, 50, 1, 'T-Shirt blau'), (102, 50, 2, 'T-shirt blue'),
  (103, 50, 1, 'Jeanshose'), (103, 50, 2, 'Jeans'),
  (103, 51, 1, 'Klassische Jeans'), (103, 51, 2, 'Classic jeans'),
  (104, 50, 1, 'Mütze'), (104, 50, 2, 'Cap'),
  (105, 50, 1, 'Mütze rot'), (105, 50, 2, 'Cap red'),
  (106, 50, 1, 'Mütze grün'), (106, 50, 2, 'Cap green'),
  (107, 50, 1, 'Schal'), (107, 50, 2, 'Scarf'),
  (60, 54, 1, 'Rot'), (60, 54, 2, 'Red'),
  (61, 54, 1, 'Blau'), (61, 54, 2, 'Blue'),
  (62, 54, 1, 'Grün'), (62, 54, 2, 'Green');

INSERT INTO selectpredefattribute (objectid, attributeid, predefattributeid) VALUES
  (101, 54, 60), (102, 54, 61), (105, 54, 60), (106, 54, 62);

INSERT INTO searchreplicationtoken (searchreplicationtokenid) VALUES (1), (2), (3), (4), (5);
