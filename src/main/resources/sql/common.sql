-- Common database bellarel_common: thesauri shared by all shops (loaded by scripts/db.sh: mariadb bellarel_common < common.sql).
-- One table per @Entity with @Table(name = "bellarel_common.x"); column = field name (JPA default naming).
-- Ids are allocated by ThKeyAllocatorEjb through the indexators rows (no AUTO_INCREMENT).
SET NAMES utf8mb4;

CREATE TABLE ABS_Const (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, value DOUBLE);
CREATE TABLE answers (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT);
CREATE TABLE autoengineparams (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, value DOUBLE, autoengineId INT, detailParamId INT,
  paramValueId INT);
CREATE TABLE autoengines (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, comment TEXT, autoFuel INT, autoyearId INT,
  autoVolume DOUBLE, autoCyl INT, autoCylR INT, autoValves INT, autoPower DOUBLE);
CREATE TABLE automarks (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT);
CREATE TABLE automodels (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, automarkId INT);
CREATE TABLE autoyears (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, year INT, automodelId INT);
CREATE TABLE catnames (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT);
CREATE TABLE catnumberengines (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, engineId INT, catnumberId INT);
CREATE TABLE catnumbers (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, type INT, comment TEXT, catNameId INT,
  manufacturerId INT, measUnitId INT, code1c VARCHAR(255), ekka VARCHAR(255));
CREATE TABLE contractors (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, address VARCHAR(255), city VARCHAR(255),
  contact VARCHAR(255), note TEXT, tel VARCHAR(255), inn VARCHAR(255), vatCertNo VARCHAR(255));
CREATE TABLE currencies (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, rate DOUBLE, currencyCodeId INT);
CREATE TABLE currencycodes (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, minor INT);
CREATE TABLE custcatjobprices (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, customerCategoryId INT, jobId INT, outprice DOUBLE);
CREATE TABLE custcatworkitempricing (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, customerCategoryId INT, workitemCategoryId INT,
  pricingRatio DOUBLE);
CREATE TABLE customercategories (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, pricingRatio DOUBLE);
CREATE TABLE customercontacts (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, sms INT, customerId INT, phone VARCHAR(255),
  contact VARCHAR(255), print INT);
CREATE TABLE customeremails (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, customerId INT, email VARCHAR(255));
CREATE TABLE customers (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, jobsDiscountPercent DOUBLE,
  componentDiscountPercent DOUBLE, city VARCHAR(255), address VARCHAR(255), tel VARCHAR(255), contact VARCHAR(255),
  note TEXT, inn VARCHAR(255), vatCertNo VARCHAR(255), codeEDRPOU VARCHAR(255), passportSerie VARCHAR(255),
  passportNumber VARCHAR(255), passportIssueDate DATETIME, passportIssuer VARCHAR(255), type INT, idCode VARCHAR(255),
  contractNo VARCHAR(255), contractDate DATETIME, questionAnswerId INT, categoryId INT, legalCountry VARCHAR(255),
  legalIndex VARCHAR(255), legalScope VARCHAR(255), legalRegion VARCHAR(255), legalHouseNumber VARCHAR(255),
  legalRoomNumber VARCHAR(255), factCountry VARCHAR(255), factIndex VARCHAR(255), factScope VARCHAR(255),
  factRegion VARCHAR(255), factLocality VARCHAR(255), factStreet VARCHAR(255), factHouseNumber VARCHAR(255),
  factRoomNumber VARCHAR(255), mailCountry VARCHAR(255), mailIndex VARCHAR(255), mailScope VARCHAR(255),
  mailRegion VARCHAR(255), mailLocality VARCHAR(255), mailStreet VARCHAR(255), mailHouseNumber VARCHAR(255),
  mailRoomNumber VARCHAR(255), matchWithLegalAddressFactAddress INT, matchWithLegalAddressMailAddress INT,
  agreementAccountName VARCHAR(255), agreementAccount VARCHAR(255), agreementBankName VARCHAR(255),
  agreementCodeName VARCHAR(255), agreementCode VARCHAR(255));
CREATE TABLE detailparams (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, detailId INT, testValue DOUBLE, workItemGroupId INT);
CREATE TABLE details (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT);
CREATE TABLE employeedivision (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, notes TEXT);
CREATE TABLE employeeposition (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, notes TEXT);
CREATE TABLE employeequalification (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, notes TEXT, category INT);
CREATE TABLE employees (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, lastName VARCHAR(255), firstName VARCHAR(255),
  secondName VARCHAR(255), fio VARCHAR(255), idteler VARCHAR(255), startDate DATETIME, birthdayDate DATETIME,
  divisionId INT, positionId INT, qualificationId INT, roleId INT, password VARCHAR(255), salt VARCHAR(255),
  employeeEmail VARCHAR(255), employeePhone VARCHAR(255), salary DOUBLE, bonus DOUBLE, prepaidExpense DOUBLE,
  timesheet INT);
CREATE TABLE engines (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, manufacturerId INT, volume INT, pistonDimension DOUBLE,
  pistonMovement DOUBLE, powerKw DOUBLE, maxRotationSpeed INT, maxMovement INT, maxMovementRotationSpeed INT,
  releaseFrom DATETIME, releaseTill DATETIME);
CREATE TABLE entitytags (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, entityTypeId INT, tagId INT, entityId INT);
CREATE TABLE entitytypes (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, entityTable VARCHAR(255));
CREATE TABLE indexators (
  tbl VARCHAR(128) NOT NULL PRIMARY KEY, `offset` INT, vacantId INT, vacantHiddenId INT);
CREATE TABLE jobs (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, ekka VARCHAR(255), code1c VARCHAR(255), outPrice DOUBLE,
  changeableOutPrice INT, ratio INT, jobTypeId INT, coefPayId INT);
CREATE TABLE jobtypes (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT);
CREATE TABLE manufacturers (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT);
CREATE TABLE measunits (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT);
CREATE TABLE mobileoperators (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, country VARCHAR(255));
CREATE TABLE operations (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, ratioCalculatorId INT, ratioConstantValue INT,
  workitemId INT);
CREATE TABLE operratios (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, ratio INT, operationId INT, paramsQuant INT,
  ratioTableId INT);
CREATE TABLE operratiosdef (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, operRatioId INT, paramValueId INT);
CREATE TABLE operresources (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, operationId INT, quantity INT, abstractResourceId INT);
CREATE TABLE paramsmachine (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, value DOUBLE);
CREATE TABLE paramvalues (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, value DOUBLE, detailParamId INT);
CREATE TABLE ratiocalculators (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, code TEXT, calculatorTypeId INT);
CREATE TABLE ratioparameters (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, ratioCalculatorId INT, parameterTypeId INT,
  parameterId INT);
CREATE TABLE suites (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, catNumberId INT, amount INT, suiteCatNumberId INT);
CREATE TABLE taggroups (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT);
CREATE TABLE tags (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, tagGroupId INT);
CREATE TABLE workitemcategories (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, ratio DOUBLE);
CREATE TABLE workitems (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, ekka VARCHAR(255), code1c VARCHAR(255), jobTypeId INT,
  detailId INT, workItemGroupId INT, categoryId INT, coefPayId INT);
CREATE TABLE workitemsgroup (
  id INT NOT NULL PRIMARY KEY, alias VARCHAR(255), name VARCHAR(255), sortNo INT, hidden SMALLINT,
  refined VARCHAR(255), createDate DATETIME, originalId INT, detailId INT);
INSERT INTO indexators (tbl, `offset`, vacantId, vacantHiddenId) VALUES
  ('bellarel_common.ABS_Const', 0, 1, -1),
  ('bellarel_common.answers', 0, 1, -1),
  ('bellarel_common.autoengineparams', 0, 1, -1),
  ('bellarel_common.autoengines', 0, 1, -1),
  ('bellarel_common.automarks', 0, 1, -1),
  ('bellarel_common.automodels', 0, 1, -1),
  ('bellarel_common.autoyears', 0, 1, -1),
  ('bellarel_common.catnames', 0, 1, -1),
  ('bellarel_common.catnumberengines', 0, 1, -1),
  ('bellarel_common.catnumbers', 0, 1, -1),
  ('bellarel_common.contractors', 0, 1, -1),
  ('bellarel_common.currencies', 0, 2, -1),
  ('bellarel_common.currencycodes', 0, 1, -1),
  ('bellarel_common.custcatjobprices', 0, 1, -1),
  ('bellarel_common.custcatworkitempricing', 0, 1, -1),
  ('bellarel_common.customercategories', 0, 1, -1),
  ('bellarel_common.customercontacts', 0, 1, -1),
  ('bellarel_common.customeremails', 0, 1, -1),
  ('bellarel_common.customers', 0, 1, -1),
  ('bellarel_common.detailparams', 0, 1, -1),
  ('bellarel_common.details', 0, 1, -1),
  ('bellarel_common.employeedivision', 0, 1, -1),
  ('bellarel_common.employeeposition', 0, 1, -1),
  ('bellarel_common.employeequalification', 0, 1, -1),
  ('bellarel_common.employees', 0, 2, -1),
  ('bellarel_common.engines', 0, 1, -1),
  ('bellarel_common.entitytags', 0, 1, -1),
  ('bellarel_common.entitytypes', 0, 3, -1),
  ('bellarel_common.jobs', 0, 1, -1),
  ('bellarel_common.jobtypes', 0, 3, -1),
  ('bellarel_common.manufacturers', 0, 1, -1),
  ('bellarel_common.measunits', 0, 1, -1),
  ('bellarel_common.mobileoperators', 0, 1, -1),
  ('bellarel_common.operations', 0, 1, -1),
  ('bellarel_common.operratios', 0, 1, -1),
  ('bellarel_common.operratiosdef', 0, 1, -1),
  ('bellarel_common.operresources', 0, 1, -1),
  ('bellarel_common.paramsmachine', 0, 1, -1),
  ('bellarel_common.paramvalues', 0, 1, -1),
  ('bellarel_common.ratiocalculators', 0, 1, -1),
  ('bellarel_common.ratioparameters', 0, 1, -1),
  ('bellarel_common.suites', 0, 1, -1),
  ('bellarel_common.taggroups', 0, 1, -1),
  ('bellarel_common.tags', 0, 1, -1),
  ('bellarel_common.workitemcategories', 0, 1, -1),
  ('bellarel_common.workitems', 0, 1, -1),
  ('bellarel_common.workitemsgroup', 0, 1, -1);

-- first employee: login "Адміністратор", password "bellarel" (salt + SHA-1 x1001 as EmployeeEditor.getHash), roleId 2 = all rights
INSERT INTO employees (id, alias, name, lastName, fio, roleId, salt, password, timesheet)
  VALUES (1, 'admin', 'Адміністратор', 'Адміністратор', 'Адміністратор', 2, '9HncZXlwYgE=', 'eda2VdNLJ/XGc+XU8WMy3jfTE+M=', NULL);

-- ISO 4217 currency codes (id = numeric code, alias = letter code, minor = digits of the minor unit), and the base
-- currency of new orders and payments: alias = i18n.xml <default-currency> (thCurrenciesAgent.getDefaultCurrency)
INSERT INTO currencycodes (id, alias, name, minor) VALUES (980, 'UAH', 'Українська гривня', 2),
  (840, 'USD', 'Долар США', 2), (978, 'EUR', 'Євро', 2);
INSERT INTO currencies (id, alias, name, rate, currencyCodeId) VALUES (1, 'UAH', 'Гривня', 1, 980);
-- the tables whose editors have a Tags tab (thEntityTagsAgent.setEntityTypeByTableName)
INSERT INTO entitytypes (id, alias, name, entityTable) VALUES (1, 'jobs', 'Роботи', 'jobs'),
  (2, 'workitems', 'Роботи (норми)', 'workitems');
-- the job types the code knows by id: 1 storage (StorageCalculatorImpl.JOB_TYPE_STORAGE), 2 test works
-- (WOrderEditor.TESTING_WORK_ID: the ready message of an order of those only is the diagnostics text)
INSERT INTO jobtypes (id, alias, name) VALUES (1, 'STORAGE', 'Зберігання'), (2, 'TEST', 'Діагностика');
