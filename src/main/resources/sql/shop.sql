-- Shop database (the datasource's default database, e.g. bellarel; loaded by scripts/db.sh: mariadb bellarel < shop.sql).
-- Needs bellarel_common loaded first (views below). One table per @Entity with an unprefixed @Table name
-- (column = field name). The extra entities (jobs, customercontacts, customeremails) map per-shop copies of their
-- common tables: the thesaurus lists and native SQL read them, and the shop's own `hidden` flag lives there.
-- Triggers on the common tables (made by scripts/db.sh, named <table>_ai/_au/_ad_<shop db>) upsert every common
-- column but `hidden` into the copies, so new and edited common rows show at once.
SET NAMES utf8mb4;

CREATE TABLE abstractresources (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, resourceTypeId INT);
CREATE TABLE appproperties (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, value TEXT, path VARCHAR(255));
CREATE TABLE availableresources (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, quantity INT, abstractResourceId INT);
CREATE TABLE calculationbonus (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, bellarelSalaryCalculationId INT, salaryBonusId INT,
  pointsNumber INT, notes TEXT);
CREATE TABLE calculationcheckoff (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, bellarelSalaryCalculationId INT, salaryCheckOffId INT,
  pointsNumber INT, notes TEXT);
CREATE TABLE customercomponents (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, quantity INT, worderId INT);
CREATE TABLE distribution_payments (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, paymentId INT, orderId INT, orderDate DATETIME,
  orderSum DOUBLE, paymentSum DOUBLE, author INT);
CREATE TABLE documents (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, type INT, comment TEXT, contractorId INT,
  externalDocumentNo VARCHAR(255), status INT, openDocumentDate DATETIME, closeDocumentDate DATETIME, subtype INT,
  stockId INT);
CREATE TABLE indexators (
  tbl VARCHAR(128) NOT NULL PRIMARY KEY, `offset` INT, vacantId INT, vacantHiddenId INT);
CREATE TABLE payments (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, openDate DATETIME, close INT, customerId INT,
  paymentSum DOUBLE, paymentType INT, divisionId INT, documentType INT, automaticDistribution INT, comment TEXT,
  author INT, process INT, unprocess INT);
CREATE TABLE resourcetypes (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT);
CREATE TABLE salarybonus (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, pointsNumber INT, notes TEXT);
CREATE TABLE salarycheckoff (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, pointsNumber INT, notes TEXT);
CREATE TABLE salaryworkcoef (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, coef DOUBLE, notes TEXT);
CREATE TABLE smsjournal (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, messageText TEXT, phone VARCHAR(255), customerId INT,
  worderId INT, statusId INT, smsDate DATETIME, statusDate DATETIME, finished INT, successful INT,
  messageId VARCHAR(255), errorText TEXT);
CREATE TABLE smsstatuses (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT);
CREATE TABLE stocklinks (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, amount INT, fromStockDefId INT, toStockDefId INT);
CREATE TABLE stocks (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, comment TEXT);
CREATE TABLE stocksdef (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, worderJobId INT, amount INT, catNumberId INT,
  price DOUBLE, restAmount INT, suiteRestAmount INT, documentId INT, discount DOUBLE, excluded TINYINT(1));
CREATE TABLE taxbills (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, drawupDate DATETIME, shipmentDate DATETIME,
  employeeId INT);
CREATE TABLE timesheet (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, employeeId INT, openDate DATE, norm DOUBLE,
  afterNorm DOUBLE, actDate DATETIME);
CREATE TABLE worderexecutors (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, worderJobId INT, employeeId INT, beginTime DATETIME,
  endTime DATETIME, wshopsalarycalculationId INT);
CREATE TABLE wordergroups (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT);
CREATE TABLE worderimages (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, worderId INT, description TEXT);
CREATE TABLE worderjobs (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, worderId INT, jobId INT, quantity INT, jobPrice DOUBLE,
  discountPercent DOUBLE, discountSum DOUBLE, ratio INT, finished INT, employeeId INT);
CREATE TABLE worderparams (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, worderId INT, detailParamId INT, paramValueId INT,
  value DOUBLE);
CREATE TABLE worders (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, comment TEXT, customerId INT, finished INT,
  autoValves INT, autoPower DOUBLE, payed DOUBLE, priceRatio DOUBLE, currencyId INT, currencyRate DOUBLE,
  payedDate DATETIME, invoiceDate DATETIME, actDate DATETIME, invoiceNo VARCHAR(255), delayCauseId INT,
  componentsSum DOUBLE, jobsSum DOUBLE, taxBillId INT, stockDocumentId INT, automarkId INT, waitingComponents INT,
  onSaving INT, openDate DATETIME, openEmployeeId INT, closeDate DATETIME, doBeforeDate DATETIME, closeEmployeeId INT,
  detailId INT, autoengineId INT, detail VARCHAR(255), autoMark VARCHAR(255), autoModel VARCHAR(255), autoYear INT,
  autoEngine VARCHAR(255), autoFuel INT, autoVolume DOUBLE, autoCyl INT, autoCylR INT, waitingDelivery INT,
  customerContactId INT, customerEmailId INT, worderGroupId INT, storageNotified INT, commentForPrint TEXT,
  messageActual INT);
-- frozen copies that the storage calculation and notification read in "test" mode (StorageFinderImpl2)
CREATE TABLE test_worders LIKE worders;
CREATE TABLE test_worderjobs LIKE worderjobs;
CREATE TABLE test_worderexecutors LIKE worderexecutors;
CREATE TABLE workitemcategories_extra (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, ratio DOUBLE);
CREATE TABLE wshopsalarycalculation (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, openDate DATETIME, actDate DATETIME, periodFrom DATETIME,
  periodTill DATETIME, employeeId INT, division VARCHAR(255), percentRate DOUBLE, bonusCost DOUBLE, workBonus DOUBLE,
  settedTimeNorm DOUBLE, timeNorm DOUBLE, timeFact DOUBLE, employeeLoad DOUBLE, employeeRate DOUBLE, rate DOUBLE,
  bonus DOUBLE, checkOff DOUBLE, bonusPlus DOUBLE, total DOUBLE, authorId INT, salaryCheckOffId INT,
  salaryBonusId INT, comment TEXT, messageSent TINYINT(1));
CREATE TABLE wshopsalarycalculationbonus (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, orderNumber INT, jobName VARCHAR(255), jobPrice DOUBLE,
  jobsNumber DOUBLE, jobsSum DOUBLE, coef DOUBLE, bonusSum DOUBLE, timeNorm DOUBLE, timeFact DOUBLE,
  wshopsalarycalculationId INT, worderexecutorsId INT);
-- shop-database names of the common thesauri, read by native SQL and thesaurus queries
CREATE VIEW ABS_Const AS SELECT * FROM bellarel_common.ABS_Const;
CREATE VIEW answers AS SELECT * FROM bellarel_common.answers;
CREATE VIEW autoengineparams AS SELECT * FROM bellarel_common.autoengineparams;
CREATE VIEW autoengines AS SELECT * FROM bellarel_common.autoengines;
CREATE VIEW automarks AS SELECT * FROM bellarel_common.automarks;
CREATE VIEW automodels AS SELECT * FROM bellarel_common.automodels;
CREATE VIEW autoyears AS SELECT * FROM bellarel_common.autoyears;
CREATE VIEW catnames AS SELECT * FROM bellarel_common.catnames;
CREATE VIEW catnumberengines AS SELECT * FROM bellarel_common.catnumberengines;
CREATE VIEW catnumbers AS SELECT * FROM bellarel_common.catnumbers;
CREATE VIEW contractors AS SELECT * FROM bellarel_common.contractors;
CREATE VIEW currencies AS SELECT * FROM bellarel_common.currencies;
CREATE VIEW currencycodes AS SELECT * FROM bellarel_common.currencycodes;
CREATE VIEW custcatjobprices AS SELECT * FROM bellarel_common.custcatjobprices;
CREATE VIEW custcatworkitempricing AS SELECT * FROM bellarel_common.custcatworkitempricing;
CREATE VIEW customercategories AS SELECT * FROM bellarel_common.customercategories;
CREATE TABLE customercontacts LIKE bellarel_common.customercontacts;
INSERT INTO customercontacts SELECT * FROM bellarel_common.customercontacts;
CREATE TABLE customeremails LIKE bellarel_common.customeremails;
INSERT INTO customeremails SELECT * FROM bellarel_common.customeremails;
CREATE VIEW customers AS SELECT * FROM bellarel_common.customers;
CREATE VIEW detailparams AS SELECT * FROM bellarel_common.detailparams;
CREATE VIEW details AS SELECT * FROM bellarel_common.details;
CREATE VIEW employeedivision AS SELECT * FROM bellarel_common.employeedivision;
CREATE VIEW employeeposition AS SELECT * FROM bellarel_common.employeeposition;
CREATE VIEW employeequalification AS SELECT * FROM bellarel_common.employeequalification;
CREATE VIEW employees AS SELECT * FROM bellarel_common.employees;
CREATE VIEW engines AS SELECT * FROM bellarel_common.engines;
CREATE VIEW entitytags AS SELECT * FROM bellarel_common.entitytags;
CREATE VIEW entitytypes AS SELECT * FROM bellarel_common.entitytypes;
CREATE TABLE jobs LIKE bellarel_common.jobs;
INSERT INTO jobs SELECT * FROM bellarel_common.jobs;
CREATE VIEW jobtypes AS SELECT * FROM bellarel_common.jobtypes;
CREATE VIEW manufacturers AS SELECT * FROM bellarel_common.manufacturers;
CREATE VIEW measunits AS SELECT * FROM bellarel_common.measunits;
CREATE VIEW mobileoperators AS SELECT * FROM bellarel_common.mobileoperators;
CREATE VIEW operations AS SELECT * FROM bellarel_common.operations;
CREATE VIEW operratios AS SELECT * FROM bellarel_common.operratios;
CREATE VIEW operratiosdef AS SELECT * FROM bellarel_common.operratiosdef;
CREATE VIEW operresources AS SELECT * FROM bellarel_common.operresources;
CREATE VIEW paramsmachine AS SELECT * FROM bellarel_common.paramsmachine;
CREATE VIEW paramvalues AS SELECT * FROM bellarel_common.paramvalues;
CREATE VIEW ratiocalculators AS SELECT * FROM bellarel_common.ratiocalculators;
CREATE VIEW ratioparameters AS SELECT * FROM bellarel_common.ratioparameters;
CREATE VIEW suites AS SELECT * FROM bellarel_common.suites;
CREATE VIEW taggroups AS SELECT * FROM bellarel_common.taggroups;
CREATE VIEW tags AS SELECT * FROM bellarel_common.tags;
CREATE VIEW workitemcategories AS SELECT * FROM bellarel_common.workitemcategories;
CREATE VIEW workitems AS SELECT * FROM bellarel_common.workitems;
CREATE VIEW workitemsgroup AS SELECT * FROM bellarel_common.workitemsgroup;

-- delivery statuses of bellarel.sms.SmsProvider: id = the code SmsProvider_AlphaSMS stores in smsjournal.statusId
INSERT INTO smsstatuses (id, alias, name, sortNo) VALUES (0, 'В черзі', 'В черзі', 1),
  (1, 'Відправляється', 'Відправляється', 2), (2, 'Відправлено', 'Відправлено', 3), (3, 'Доставлено', 'Доставлено', 4),
  (5, 'Немає інформації', 'Немає інформації', 5), (10, 'Видалено', 'Видалено', 6),
  (50, 'Доставлено частково', 'Доставлено частково', 7), (96, 'Помилка мережі', 'Помилка мережі', 8),
  (99, 'Неможливо доставити', 'Неможливо доставити', 9), (404, 'Помилка відправлення', 'Помилка відправлення', 10),
  (405, 'SMS не знайдено', 'SMS не знайдено', 11);
-- the shop's country: WOrderEditor.getSectionName reads it to print (no settings form sets it any more)
INSERT INTO appproperties (id, name, refined, sortNo, value) VALUES (0, 'bellarelCountry', 'bellarelCountry', 0, 'UA');
-- the workshop's stock, the default of new orders (Налаштування → "Склад за замовчуванням")
INSERT INTO stocks (id, alias, name) VALUES (1, 'Склад', 'Основний склад');
INSERT INTO appproperties (id, name, refined, sortNo, value) VALUES (1, 'bellarelStockId', 'bellarelStockId', 0, '1');
-- jobs, customercontacts, customeremails: keep the shop copies' negative (history) keys apart from the common ones
INSERT INTO indexators (tbl, `offset`, vacantId, vacantHiddenId) VALUES
  ('abstractresources', 0, 1, -1),
  ('appproperties', 0, 2, -1),
  ('availableresources', 0, 1, -1),
  ('calculationbonus', 0, 1, -1),
  ('calculationcheckoff', 0, 1, -1),
  ('customercomponents', 0, 1, -1),
  ('customercontacts', 0, 1, -1000000),
  ('customeremails', 0, 1, -1000000),
  ('distribution_payments', 0, 1, -1),
  ('documents', 0, 1, -1),
  ('jobs', 0, 1, -1000000),
  ('payments', 0, 1, -1),
  ('resourcetypes', 0, 1, -1),
  ('salarybonus', 0, 1, -1),
  ('salarycheckoff', 0, 1, -1),
  ('salaryworkcoef', 0, 1, -1),
  ('smsjournal', 0, 1, -1),
  ('smsstatuses', 0, 406, -1),
  ('stocklinks', 0, 1, -1),
  ('stocks', 0, 2, -1),
  ('stocksdef', 0, 1, -1),
  ('taxbills', 0, 1, -1),
  ('timesheet', 0, 1, -1),
  ('worderexecutors', 0, 1, -1),
  ('wordergroups', 0, 1, -1),
  ('worderimages', 0, 1, -1),
  ('worderjobs', 0, 1, -1),
  ('worderparams', 0, 1, -1),
  ('worders', 0, 1, -1),
  ('workitemcategories_extra', 0, 1, -1),
  ('wshopsalarycalculation', 0, 1, -1),
  ('wshopsalarycalculationbonus', 0, 1, -1);

-- document numbering: CALL reserveDocumentNo('INVOICE') returns the next number of the family in column num
CREATE TABLE docnumbers (
  family VARCHAR(64) NOT NULL PRIMARY KEY,
  num INT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DELIMITER //
CREATE PROCEDURE reserveDocumentNo(IN pFamily VARCHAR(64))
BEGIN
  INSERT INTO docnumbers (family, num) VALUES (pFamily, 1) ON DUPLICATE KEY UPDATE num = num + 1;
  SELECT num FROM docnumbers WHERE family = pFamily;
END//
DELIMITER ;
