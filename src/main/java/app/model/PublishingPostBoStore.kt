/*
 * Subclass of t5.a_2 parameterized with NoMoreBo, declaring no members of its own.
 */
package app.model

class PublishingPostBoStore : t5.a_2<NoMoreBo>() {
}
