/*
 * Subclass of t5.a_2 parameterized with AdBo, declaring no members of its own.
 */
package app.model

class EntryStore : t5.a_2<AdBo>() {
}
