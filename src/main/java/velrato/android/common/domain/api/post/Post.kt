package velrato.android.common.domain.api.post

/** A post as the API answers it; [image] is the picture's Base64, if the post has one. */
data class Post(val id: Long, val text: String, val image: String?)
