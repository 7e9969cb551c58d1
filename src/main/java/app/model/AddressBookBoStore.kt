/*
 * Subclass of t5.a_2 parameterized with AccountRecommendBo, adding no members.
 */
package app.model

class AddressBookBoStore : t5.a_2<AccountRecommendBo>() {
}
