-- cars_db: the reference database the app opens through ir.welmerix.Database.DatabaseConnection
-- (SQLiteAssetHelper 2.0.1, name "cars_db", version 5). tools/make-db.sh builds the file cars_db
-- beside this one from it. Column names are case-sensitive for the app (Cursor.getColumnIndex),
-- so they are declared exactly as the queries name them. Ids are fixed: screens use some ids as
-- list positions, and the web service sends these ids.
PRAGMA user_version = 5;

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE Country (
    ID   INTEGER PRIMARY KEY NOT NULL,
    Name TEXT    NOT NULL
);

CREATE TABLE State (
    ID             INTEGER PRIMARY KEY NOT NULL,
    Name           TEXT    NOT NULL,
    CountryID      INTEGER NOT NULL,
    LatCoordinate  TEXT    NOT NULL,          -- read as text and parsed as a double
    LongCoordinate TEXT    NOT NULL
);

CREATE TABLE City (
    ID      INTEGER PRIMARY KEY NOT NULL,
    Name    TEXT    NOT NULL,
    StateID INTEGER NOT NULL
);

CREATE TABLE EntityStatus (
    ID    INTEGER PRIMARY KEY NOT NULL,
    Name  TEXT    NOT NULL,
    Value TEXT
);

CREATE TABLE Brand (
    ID                  INTEGER PRIMARY KEY NOT NULL,
    EnglishName         TEXT,
    PersianName         TEXT    NOT NULL,
    LogoURL             TEXT,                 -- bare name; Brand.getLogoUrl() makes the address
    Website             TEXT,
    DateOfEstablishment INTEGER,
    CountryID           INTEGER,
    StatusID            INTEGER,
    Description         TEXT
);

CREATE TABLE Model (
    ID           INTEGER PRIMARY KEY NOT NULL,
    EnglishName  TEXT,
    PersianName  TEXT    NOT NULL,
    BrandID      INTEGER NOT NULL,
    StatusID     INTEGER,
    isJalaliDate INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE Style (
    ID          INTEGER PRIMARY KEY NOT NULL,
    PersianName TEXT,
    EnglishName TEXT,
    ImageUrl    TEXT,
    StatusID    INTEGER
);

CREATE TABLE Series (
    ID              INTEGER PRIMARY KEY NOT NULL,
    EnglishNickname TEXT,
    PersianNickname TEXT    NOT NULL,
    ModelID         INTEGER NOT NULL,
    StatusID        INTEGER,
    StyleID         INTEGER
);

CREATE TABLE CarImage (
    SeriesID INTEGER NOT NULL,
    ImageUrl TEXT    NOT NULL
);

CREATE TABLE FeaturesType (
    ID          INTEGER PRIMARY KEY NOT NULL,
    EnglishName TEXT,
    PersianName TEXT,
    StatusID    INTEGER,
    Icon        TEXT
);

CREATE TABLE Features (
    ID            INTEGER PRIMARY KEY NOT NULL,
    EnglishName   TEXT,
    PersianName   TEXT,
    FeatureTypeID INTEGER NOT NULL,
    StatusID      INTEGER,
    Icon          TEXT
);

CREATE TABLE CarFeatures (
    ID         INTEGER PRIMARY KEY NOT NULL,
    SeriesID   INTEGER NOT NULL,
    FeaturesID INTEGER NOT NULL,
    Value      TEXT,
    StatusID   INTEGER
);

CREATE TABLE "Option" (
    ID        INTEGER PRIMARY KEY NOT NULL,
    Name      TEXT    NOT NULL,
    IsPrimary INTEGER NOT NULL DEFAULT 0      -- 1 primary list, 0 "more" list
);

CREATE TABLE CarOption (
    ID       INTEGER PRIMARY KEY NOT NULL,
    SeriesID INTEGER NOT NULL,
    OptionID INTEGER NOT NULL
);

CREATE TABLE Body        (ID INTEGER PRIMARY KEY NOT NULL, Name TEXT NOT NULL);
CREATE TABLE Color       (ID INTEGER PRIMARY KEY NOT NULL, Name TEXT NOT NULL, Type INTEGER);
CREATE TABLE FuelType    (ID INTEGER PRIMARY KEY NOT NULL, Name TEXT NOT NULL);
CREATE TABLE NumberPlate (ID INTEGER PRIMARY KEY NOT NULL, Name TEXT NOT NULL);

CREATE TABLE AdsPackage (
    ID          INTEGER PRIMARY KEY NOT NULL,
    EnglishName TEXT,
    PersianName TEXT    NOT NULL,
    Duration    INTEGER,                      -- days
    MaxCounter  INTEGER,                      -- ads allowed
    Price       INTEGER                       -- toman
);

CREATE TABLE PublisherType (
    ID    INTEGER PRIMARY KEY NOT NULL,
    Name  TEXT    NOT NULL,
    Image TEXT
);

CREATE TABLE ActivityZone (
    ID       INTEGER PRIMARY KEY NOT NULL,
    Name     TEXT    NOT NULL,
    StatusID INTEGER
);

CREATE TABLE Sort (
    ID   INTEGER PRIMARY KEY NOT NULL,
    Name TEXT    NOT NULL,
    icon TEXT                                 -- lower case, as the query names it
);

INSERT INTO Country (ID, Name) VALUES (1, 'ایران'), (2, 'کره جنوبی');

INSERT INTO State (ID, Name, CountryID, LatCoordinate, LongCoordinate) VALUES
    (1, 'تهران', 1, '35.689197', '51.388974'),
    (2, 'اصفهان', 1, '32.654627', '51.667983'),
    (3, 'فارس', 1, '29.591768', '52.583698');

INSERT INTO City (ID, Name, StateID) VALUES
    (1, 'تهران', 1), (2, 'ری', 1),
    (3, 'اصفهان', 2), (4, 'کاشان', 2),
    (5, 'شیراز', 3), (6, 'مرودشت', 3);

INSERT INTO EntityStatus (ID, Name, Value) VALUES
    (1, 'در انتظار تایید', 'Pending'),
    (5, 'در حال نمایش', 'Shown'),
    (3, 'رد شده', 'Rejected'),
    (4, 'منقضی شده', 'Expired');

INSERT INTO Brand (ID, EnglishName, PersianName, LogoURL, Website, DateOfEstablishment, CountryID, StatusID, Description) VALUES
    (1, 'Arta', 'آرتا', 'arta', 'http://arta.example', 1340, 1, 1, 'خودروساز آرتا'),
    (2, 'Nila', 'نیلا', 'nila', 'http://nila.example', 1352, 2, 1, 'خودروساز نیلا'),
    (3, 'Kaveh', 'کاوه', 'kaveh', 'http://kaveh.example', 1368, 1, 1, 'خودروساز کاوه');

-- model m belongs to brand (m+1)/2
INSERT INTO Model (ID, EnglishName, PersianName, BrandID, StatusID, isJalaliDate) VALUES
    (1, 'Setareh', 'ستاره', 1, 1, 1),
    (2, 'Mahan', 'ماهان', 1, 1, 0),
    (3, 'Alborz', 'البرز', 2, 1, 1),
    (4, 'Dena', 'دنا', 2, 1, 0),
    (5, 'Tira', 'تیرا', 3, 1, 1),
    (6, 'Sara', 'سارا', 3, 1, 0);

INSERT INTO Style (ID, PersianName, EnglishName, ImageUrl, StatusID) VALUES
    (1, 'سدان', 'Sedan', 'sedan', 1), (2, 'هاچ بک', 'Hatchback', 'hatchback', 1), (3, 'شاسی بلند', 'SUV', 'suv', 1);

-- series s belongs to model (s+1)/2; an odd series is named like its model (its car name is
-- brand + model), an even one is the model's 'plus' trim (brand + model + 'پلاس')
INSERT INTO Series (ID, EnglishNickname, PersianNickname, ModelID, StatusID, StyleID) VALUES
    (1, 'Setareh', 'ستاره', 1, 1, 1),
    (2, 'Setareh Plus', 'پلاس', 1, 1, 1),
    (3, 'Mahan', 'ماهان', 2, 1, 2),
    (4, 'Mahan Plus', 'پلاس', 2, 1, 2),
    (5, 'Alborz', 'البرز', 3, 1, 3),
    (6, 'Alborz Plus', 'پلاس', 3, 1, 3),
    (7, 'Dena', 'دنا', 4, 1, 1),
    (8, 'Dena Plus', 'پلاس', 4, 1, 1),
    (9, 'Tira', 'تیرا', 5, 1, 2),
    (10, 'Tira Plus', 'پلاس', 5, 1, 2),
    (11, 'Sara', 'سارا', 6, 1, 3),
    (12, 'Sara Plus', 'پلاس', 6, 1, 3);

INSERT INTO CarImage (SeriesID, ImageUrl) VALUES
    (1, 'http://www.carsite.example/pix/Series/1_1_img.png'),
    (1, 'http://www.carsite.example/pix/Series/1_2_img.png'),
    (2, 'http://www.carsite.example/pix/Series/2_1_img.png'),
    (2, 'http://www.carsite.example/pix/Series/2_2_img.png'),
    (3, 'http://www.carsite.example/pix/Series/3_1_img.png'),
    (3, 'http://www.carsite.example/pix/Series/3_2_img.png'),
    (4, 'http://www.carsite.example/pix/Series/4_1_img.png'),
    (4, 'http://www.carsite.example/pix/Series/4_2_img.png'),
    (5, 'http://www.carsite.example/pix/Series/5_1_img.png'),
    (5, 'http://www.carsite.example/pix/Series/5_2_img.png'),
    (6, 'http://www.carsite.example/pix/Series/6_1_img.png'),
    (6, 'http://www.carsite.example/pix/Series/6_2_img.png'),
    (7, 'http://www.carsite.example/pix/Series/7_1_img.png'),
    (7, 'http://www.carsite.example/pix/Series/7_2_img.png'),
    (8, 'http://www.carsite.example/pix/Series/8_1_img.png'),
    (8, 'http://www.carsite.example/pix/Series/8_2_img.png'),
    (9, 'http://www.carsite.example/pix/Series/9_1_img.png'),
    (9, 'http://www.carsite.example/pix/Series/9_2_img.png'),
    (10, 'http://www.carsite.example/pix/Series/10_1_img.png'),
    (10, 'http://www.carsite.example/pix/Series/10_2_img.png'),
    (11, 'http://www.carsite.example/pix/Series/11_1_img.png'),
    (11, 'http://www.carsite.example/pix/Series/11_2_img.png'),
    (12, 'http://www.carsite.example/pix/Series/12_1_img.png'),
    (12, 'http://www.carsite.example/pix/Series/12_2_img.png');

INSERT INTO FeaturesType (ID, EnglishName, PersianName, StatusID, Icon) VALUES
    (1, 'Engine', 'موتور', 1, 'engine'),
    (2, 'Dimensions', 'ابعاد', 1, 'dimensions'),
    (3, 'Safety', 'ایمنی', 1, 'safety');

INSERT INTO Features (ID, EnglishName, PersianName, FeatureTypeID, StatusID, Icon) VALUES
    (1, 'Engine size', 'حجم موتور', 1, 1, 'size'),
    (2, 'Power', 'قدرت', 1, 1, 'power'),
    (3, 'Length', 'طول', 2, 1, 'length'),
    (4, 'Width', 'عرض', 2, 1, 'width'),
    (5, 'Airbags', 'کیسه هوا', 3, 1, 'airbag'),
    (6, 'ABS brakes', 'ترمز ABS', 3, 1, 'abs');

-- one row per (series, feature)
INSERT INTO CarFeatures (ID, SeriesID, FeaturesID, Value, StatusID) VALUES
    (1, 1, 1, '1500 سی سی', 1),
    (2, 1, 2, '100 اسب بخار', 1),
    (3, 1, 3, '4250 میلی متر', 1),
    (4, 1, 4, '1710 میلی متر', 1),
    (5, 1, 5, '2 عدد', 1),
    (6, 1, 6, 'ندارد', 1),
    (7, 2, 1, '1700 سی سی', 1),
    (8, 2, 2, '120 اسب بخار', 1),
    (9, 2, 3, '4250 میلی متر', 1),
    (10, 2, 4, '1710 میلی متر', 1),
    (11, 2, 5, '4 عدد', 1),
    (12, 2, 6, 'دارد', 1),
    (13, 3, 1, '1600 سی سی', 1),
    (14, 3, 2, '110 اسب بخار', 1),
    (15, 3, 3, '4300 میلی متر', 1),
    (16, 3, 4, '1720 میلی متر', 1),
    (17, 3, 5, '2 عدد', 1),
    (18, 3, 6, 'ندارد', 1),
    (19, 4, 1, '1800 سی سی', 1),
    (20, 4, 2, '130 اسب بخار', 1),
    (21, 4, 3, '4300 میلی متر', 1),
    (22, 4, 4, '1720 میلی متر', 1),
    (23, 4, 5, '4 عدد', 1),
    (24, 4, 6, 'دارد', 1),
    (25, 5, 1, '1700 سی سی', 1),
    (26, 5, 2, '120 اسب بخار', 1),
    (27, 5, 3, '4350 میلی متر', 1),
    (28, 5, 4, '1730 میلی متر', 1),
    (29, 5, 5, '2 عدد', 1),
    (30, 5, 6, 'ندارد', 1),
    (31, 6, 1, '1900 سی سی', 1),
    (32, 6, 2, '140 اسب بخار', 1),
    (33, 6, 3, '4350 میلی متر', 1),
    (34, 6, 4, '1730 میلی متر', 1),
    (35, 6, 5, '4 عدد', 1),
    (36, 6, 6, 'دارد', 1),
    (37, 7, 1, '1800 سی سی', 1),
    (38, 7, 2, '130 اسب بخار', 1),
    (39, 7, 3, '4400 میلی متر', 1),
    (40, 7, 4, '1740 میلی متر', 1),
    (41, 7, 5, '2 عدد', 1),
    (42, 7, 6, 'دارد', 1),
    (43, 8, 1, '2000 سی سی', 1),
    (44, 8, 2, '150 اسب بخار', 1),
    (45, 8, 3, '4400 میلی متر', 1),
    (46, 8, 4, '1740 میلی متر', 1),
    (47, 8, 5, '4 عدد', 1),
    (48, 8, 6, 'دارد', 1),
    (49, 9, 1, '1900 سی سی', 1),
    (50, 9, 2, '140 اسب بخار', 1),
    (51, 9, 3, '4450 میلی متر', 1),
    (52, 9, 4, '1750 میلی متر', 1),
    (53, 9, 5, '2 عدد', 1),
    (54, 9, 6, 'دارد', 1),
    (55, 10, 1, '2100 سی سی', 1),
    (56, 10, 2, '160 اسب بخار', 1),
    (57, 10, 3, '4450 میلی متر', 1),
    (58, 10, 4, '1750 میلی متر', 1),
    (59, 10, 5, '4 عدد', 1),
    (60, 10, 6, 'دارد', 1),
    (61, 11, 1, '2000 سی سی', 1),
    (62, 11, 2, '150 اسب بخار', 1),
    (63, 11, 3, '4500 میلی متر', 1),
    (64, 11, 4, '1760 میلی متر', 1),
    (65, 11, 5, '2 عدد', 1),
    (66, 11, 6, 'دارد', 1),
    (67, 12, 1, '2200 سی سی', 1),
    (68, 12, 2, '170 اسب بخار', 1),
    (69, 12, 3, '4500 میلی متر', 1),
    (70, 12, 4, '1760 میلی متر', 1),
    (71, 12, 5, '4 عدد', 1),
    (72, 12, 6, 'دارد', 1);

INSERT INTO "Option" (ID, Name, IsPrimary) VALUES
    (1, 'سانروف', 1), (2, 'سنسور پارک', 1), (3, 'دوربین دنده عقب', 1),
    (4, 'رینگ اسپرت', 0), (5, 'صندلی برقی', 0), (6, 'کروز کنترل', 0);

-- an odd series has options 2 and 4, an even ('plus') series all six
INSERT INTO CarOption (ID, SeriesID, OptionID) VALUES
    (1, 1, 2),
    (2, 1, 4),
    (3, 2, 1),
    (4, 2, 2),
    (5, 2, 3),
    (6, 2, 4),
    (7, 2, 5),
    (8, 2, 6),
    (9, 3, 2),
    (10, 3, 4),
    (11, 4, 1),
    (12, 4, 2),
    (13, 4, 3),
    (14, 4, 4),
    (15, 4, 5),
    (16, 4, 6),
    (17, 5, 2),
    (18, 5, 4),
    (19, 6, 1),
    (20, 6, 2),
    (21, 6, 3),
    (22, 6, 4),
    (23, 6, 5),
    (24, 6, 6),
    (25, 7, 2),
    (26, 7, 4),
    (27, 8, 1),
    (28, 8, 2),
    (29, 8, 3),
    (30, 8, 4),
    (31, 8, 5),
    (32, 8, 6),
    (33, 9, 2),
    (34, 9, 4),
    (35, 10, 1),
    (36, 10, 2),
    (37, 10, 3),
    (38, 10, 4),
    (39, 10, 5),
    (40, 10, 6),
    (41, 11, 2),
    (42, 11, 4),
    (43, 12, 1),
    (44, 12, 2),
    (45, 12, 3),
    (46, 12, 4),
    (47, 12, 5),
    (48, 12, 6);

INSERT INTO Body (ID, Name) VALUES (1, 'بدون رنگ'), (2, 'یک لکه رنگ'), (3, 'دو لکه رنگ'), (4, 'تمام رنگ');

INSERT INTO Color (ID, Name, Type) VALUES (1, 'سفید', 1), (2, 'مشکی', 1), (3, 'نقره ای', 1), (4, 'قرمز', 1), (5, 'آبی', 1);

INSERT INTO FuelType (ID, Name) VALUES (1, 'بنزینی'), (2, 'دوگانه سوز'), (3, 'دیزلی');

INSERT INTO NumberPlate (ID, Name) VALUES (1, 'ملی'), (2, 'منطقه آزاد'), (3, 'گذر موقت');

-- the app's own price table (ActivityTariff): 1 free, 2-4 special, 5-7 car dealers
INSERT INTO AdsPackage (ID, EnglishName, PersianName, Duration, MaxCounter, Price) VALUES
    (1, 'Free', 'رایگان', 10, 1, 0),
    (2, 'Special 1', 'آگهی ویژه *', 20, 1, 63000),
    (3, 'Special 2', 'آگهی ویژه **', 30, 1, 84000),
    (4, 'Special 3', 'آگهی ویژه ***', 30, 2, 123000),
    (5, 'Dealer 1', 'آگهی کارشناسان خودرو *', 30, 5, 243000),
    (6, 'Dealer 2', 'آگهی کارشناسان خودرو **', 30, 10, 414000),
    (7, 'Dealer 3', 'آگهی کارشناسان خودرو ***', 30, 15, 486000);

-- ids as Publisher.getPublisherPlaceHolder() draws them
INSERT INTO PublisherType (ID, Name, Image) VALUES
    (1, 'فروش خودرو', 'carsale'),
    (2, 'واردکننده', 'importer'),
    (3, 'تعمیرگاه', 'repairshop'),
    (4, 'لوازم یدکی', 'autoparts'),
    (5, 'تیونینگ', 'tuning'),
    (6, 'سایر', 'other'),
    (7, 'کارواش', 'carwash');

-- ids 1..N in row order: screens use id - 1 as the list position
INSERT INTO ActivityZone (ID, Name, StatusID) VALUES (1, 'شهر خودم', 1), (2, 'استان خودم', 1), (3, 'کل کشور', 1);

INSERT INTO Sort (ID, Name, icon) VALUES
    (1, 'جدیدترین', 'newest'),
    (2, 'ارزان ترین', 'cheapest'),
    (3, 'گران ترین', 'dearest'),
    (4, 'جدیدترین مدل', 'year');
