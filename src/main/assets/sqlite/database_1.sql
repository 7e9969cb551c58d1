# Schema of shared.db, version 1 (read by app/database/DbHelper.kt). DbHelper joins the trimmed
# lines with no separator and runs each statement at its ";", so every line ends where no space
# is needed. One table per model class in com/solranor/humuus/data/dbmodel, one column per field.
CREATE TABLE IF NOT EXISTS `Account`(
`accountID` INTEGER PRIMARY KEY NOT NULL,
`nickName` TEXT,
`userName` TEXT,
`profile` TEXT,
`gender` INTEGER,
`qrcode` TEXT,
`birthday` TEXT,
`token` TEXT,
`isPrimary` INTEGER DEFAULT 0,
`isLogin` INTEGER DEFAULT 0,
`cover` TEXT,
`introduction` TEXT,
`homeTown` TEXT,
`location` TEXT,
`address` INTEGER,
`createTime` INTEGER,
`updateTime` INTEGER);
CREATE TABLE IF NOT EXISTS `AccountSetting`(
`accountID` INTEGER PRIMARY KEY NOT NULL,
`nearby` INTEGER,
`isPrivate` INTEGER,
`addressBook` INTEGER,
`age` INTEGER,
`comment` INTEGER,
`markScope` INTEGER,
`markManually` INTEGER,
`atScope` INTEGER,
`storyReply` INTEGER,
`storySaving` INTEGER,
`storySharing` INTEGER,
`createTime` INTEGER,
`updateTime` INTEGER);
CREATE TABLE IF NOT EXISTS `AppSetting`(
`name` TEXT PRIMARY KEY NOT NULL,
`content` TEXT,
`createTime` INTEGER,
`updateTime` INTEGER);
