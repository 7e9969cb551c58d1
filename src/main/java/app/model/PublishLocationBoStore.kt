/*
 * Subclass of t5.a_2 parameterized with PostBo, declaring no members of its own.
 */
package app.model

class PublishLocationBoStore : t5.a_2<PostBo>() {
}
