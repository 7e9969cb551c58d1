package app.model

/** The content of a feed item (ItemBo.content): a post, an ad, a recommendation or the end mark. */
interface ItemContent
