package chatdata

/** The chat screen's name for a message type: [app.api.SendStatus], by the names in its companion. */
typealias MessageType = app.api.SendStatus
