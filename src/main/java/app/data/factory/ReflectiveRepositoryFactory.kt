/*
 * Maps a requested repository class to a newly built instance. It tests the class against a fixed
 * list of concrete types, in order, and constructs the first that fits. The test accepts any
 * listed class that is the requested type or a subtype of it, so the order of the list decides
 * ties. A type that fits no listed class raises an exception; there is no fallback.
 */
package app.data.factory

import androidx.lifecycle.RepositoryFactory
import app.account.AddressSelectRepository
import app.account.PersonalRepository
import app.chat.ChatListRepository
import app.imageedit.MediaGalleryState
import app.media.picker.MediaListRepository
import app.media.picker.MediaSelectionState
import app.message.MessageEventHandler
import app.post.ArchivePostRepository
import app.post.FavoritePostRepository
import app.post.FeedRepository
import app.post.MarkedPostViewModel
import app.post.OldFeedRepository
import app.post.PersonalPostRepository
import app.post.PostListRepository
import app.post.util.DiscoveryPostRepository
import app.privacy.PrivacyRepository
import app.topic.TopicSearchRepository
import com.solranor.humuus.account.PersonalSettingRepository
import contact.AddressBookRepository
import contact.BlockCommentQueryFactory
import contact.BlockFriendQueryFactory
import contact.ContactRepositoryImpl
import contact.DefaultPageSourceFactory
import contact.FollowerRepository
import contact.MutePostFriendQueryFactory
import contact.MutePostQueryFactory
import contact.RecommendSceneViewModel
import contact.SearchContactSource
import contact.SimpleContactRepository
import credential.CredentialRepository
import draft.DraftRepository
import conversation.ChatRepository
import kotlin.reflect.KClass
import location2.LatLngState
import nearby.MemberRepository
import nearby.NearbyRepository
import nearby.VisitRepository
import notification.NotificationRepository
import publish.PublisherRepository
import report.ReportRepository
import setting.security.SecurityRepository
import app.account2.StateHolder

/**
 * Holds no fields, so nothing is cached: two calls for the same class return two separate
 * instances, and each caller owns what it receives.
 */
internal object ReflectiveRepositoryFactory : RepositoryFactory {

    /**
     * Precondition: repositoryClass must be a listed type or a supertype of one, or
     * IllegalArgumentException is thrown with the class's Java name. The final clazz.cast cannot
     * fail, because each branch builds the exact class it tested and that class is assignable to
     * clazz; the cast only gives the value the caller's type R.
     */
    override fun <R : Repository> create(repositoryClass: KClass<R>): R {
        // The Java class is needed because isAssignableFrom and cast are reflection methods on
        // java.lang.Class.
        val clazz = repositoryClass.java
        // clazz.isAssignableFrom(X) is true when X equals clazz or extends or implements it. So a
        // request for an interface that several listed classes implement is served by the earliest
        // of them, and moving a branch can change which class such a request gets. A request for
        // an exact class is affected by order only if a class listed earlier extends it.
        return when {
            // Branches are checked from top to bottom, and the first match constructs its class
            // with no arguments.
            clazz.isAssignableFrom(PrivacyRepository::class.java) -> PrivacyRepository()
            clazz.isAssignableFrom(BlockCommentQueryFactory::class.java) -> BlockCommentQueryFactory()
            clazz.isAssignableFrom(MutePostQueryFactory::class.java) -> MutePostQueryFactory()
            clazz.isAssignableFrom(MutePostFriendQueryFactory::class.java) -> MutePostFriendQueryFactory()
            clazz.isAssignableFrom(BlockFriendQueryFactory::class.java) -> BlockFriendQueryFactory()
            clazz.isAssignableFrom(DefaultPageSourceFactory::class.java) -> DefaultPageSourceFactory()
            clazz.isAssignableFrom(ContactRepositoryImpl::class.java) -> ContactRepositoryImpl()
            clazz.isAssignableFrom(FollowerRepository::class.java) -> FollowerRepository()
            clazz.isAssignableFrom(SimpleContactRepository::class.java) -> SimpleContactRepository()
            clazz.isAssignableFrom(RecommendSceneViewModel::class.java) -> RecommendSceneViewModel()
            clazz.isAssignableFrom(PersonalSettingRepository::class.java) -> PersonalSettingRepository()
            clazz.isAssignableFrom(PersonalPostRepository::class.java) -> PersonalPostRepository()
            clazz.isAssignableFrom(OldFeedRepository::class.java) -> OldFeedRepository()
            clazz.isAssignableFrom(ArchivePostRepository::class.java) -> ArchivePostRepository()
            clazz.isAssignableFrom(FeedRepository::class.java) -> FeedRepository()
            clazz.isAssignableFrom(DiscoveryPostRepository::class.java) -> DiscoveryPostRepository()
            clazz.isAssignableFrom(PersonalRepository::class.java) -> PersonalRepository()
            clazz.isAssignableFrom(FavoritePostRepository::class.java) -> FavoritePostRepository()
            clazz.isAssignableFrom(MarkedPostViewModel::class.java) -> MarkedPostViewModel()
            clazz.isAssignableFrom(PostListRepository::class.java) -> PostListRepository()
            clazz.isAssignableFrom(ChatListRepository::class.java) -> ChatListRepository()
            clazz.isAssignableFrom(ChatRepository::class.java) -> ChatRepository()
            clazz.isAssignableFrom(NotificationRepository::class.java) -> NotificationRepository()
            clazz.isAssignableFrom(DraftRepository::class.java) -> DraftRepository()
            clazz.isAssignableFrom(TopicSearchRepository::class.java) -> TopicSearchRepository()
            clazz.isAssignableFrom(MemberRepository::class.java) -> MemberRepository()
            clazz.isAssignableFrom(NearbyRepository::class.java) -> NearbyRepository()
            clazz.isAssignableFrom(VisitRepository::class.java) -> VisitRepository()
            clazz.isAssignableFrom(LatLngState::class.java) -> LatLngState()
            clazz.isAssignableFrom(SearchContactSource::class.java) -> SearchContactSource()
            clazz.isAssignableFrom(ReportRepository::class.java) -> ReportRepository()
            clazz.isAssignableFrom(SecurityRepository::class.java) -> SecurityRepository()
            clazz.isAssignableFrom(CredentialRepository::class.java) -> CredentialRepository()
            clazz.isAssignableFrom(AddressBookRepository::class.java) -> AddressBookRepository()
            clazz.isAssignableFrom(StateHolder::class.java) -> StateHolder()
            clazz.isAssignableFrom(MessageEventHandler::class.java) -> MessageEventHandler()
            clazz.isAssignableFrom(AddressSelectRepository::class.java) -> AddressSelectRepository()
            clazz.isAssignableFrom(MediaGalleryState::class.java) -> MediaGalleryState()
            clazz.isAssignableFrom(MediaListRepository::class.java) -> MediaListRepository()
            clazz.isAssignableFrom(MediaSelectionState::class.java) -> MediaSelectionState()
            // This is the only constructor here that takes an argument; it receives null, and its
            // result is cast like every other branch.
            clazz.isAssignableFrom(PublisherRepository::class.java) -> PublisherRepository(null)
            else -> throw IllegalArgumentException("Unknown Repository class: ${clazz.name}")
        }.let { clazz.cast(it)!! }
    }
}
