# shared.db version 4: notification counts per tag and account.
CREATE TABLE IF NOT EXISTS `Notification`(
`id` INTEGER PRIMARY KEY AUTOINCREMENT,
`tag` TEXT,
`accountID` INTEGER,
`count` INTEGER,
`weak` INTEGER,
`createTime` INTEGER,
`updateTime` INTEGER);
