# shared.db version 3: chat drafts, keyed "sessionType-sessionID-accountID".
CREATE TABLE IF NOT EXISTS `ChatDraft`(
`chatID` TEXT PRIMARY KEY NOT NULL,
`draft` TEXT,
`createTime` INTEGER,
`updateTime` INTEGER);
