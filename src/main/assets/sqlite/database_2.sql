# shared.db version 2: the chat messages and their send queue.
CREATE TABLE IF NOT EXISTS `Message`(
`localID` INTEGER PRIMARY KEY AUTOINCREMENT,
`messageID` TEXT,
`accountID` INTEGER,
`messageType` INTEGER,
`serverContent` TEXT,
`localContent` TEXT,
`sessionType` INTEGER,
`sessionID` INTEGER,
`senderID` INTEGER,
`status` INTEGER,
`read` INTEGER,
`timestamp` INTEGER,
`createTime` INTEGER,
`updateTime` INTEGER);
CREATE TABLE IF NOT EXISTS `SendingMessage`(
`id` INTEGER PRIMARY KEY AUTOINCREMENT,
`accountID` INTEGER,
`localID` INTEGER,
`step` INTEGER,
`stepContent` TEXT,
`createTime` INTEGER,
`updateTime` INTEGER);
