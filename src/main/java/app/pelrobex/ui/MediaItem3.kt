/*
 * A card of a catalog row, grid or hero carousel: a catalog meta's id, type ("movie" or "series"),
 * name, poster and description. Java builds it from the row JSON and reads id. Title is one (it
 * keeps its own names titleId, mediaType, title beside these), so lists of titles fill rows too.
 */
package app.pelrobex.ui

open class MediaItem3(
    @JvmField val id: String,
    @JvmField val type: String,
    @JvmField val name: String,
    @JvmField val poster: String? = null,
    @JvmField val description: String? = null,
) {
    override fun equals(other: Any?) = this === other || other is MediaItem3 && other.javaClass == javaClass &&
        id == other.id && type == other.type && name == other.name && poster == other.poster && description == other.description
    override fun hashCode() = listOf(id, type, name, poster, description).hashCode()
    override fun toString() = "MediaItem3(id=$id, type=$type, name=$name, poster=$poster)"
}
