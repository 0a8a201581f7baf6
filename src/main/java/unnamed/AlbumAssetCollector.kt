/*
 * Gathers the content URI of each asset across a list of albums, keeping album order, and submits
 * them to the source's sink as one batch.
 */
package unnamed

import expo.modules.medialibrary.next.objects.album.Album
import expo.modules.medialibrary.next.objects.asset.Asset
import kotlinx.coroutines.CoroutineScope

class AlbumAssetCollector(val source: CollectorSource) : suspend (CoroutineScope, Array<out Any?>) -> Unit {
    override suspend fun invoke(ownerScope: CoroutineScope, arguments: Array<out Any?>) {
        val albums = arguments[0] as List<Album>
        val resolveSpecs = arguments[1] as Boolean
        // Each album's assets are loaded separately, then flattened into one list.
        val slabs = albums.map { it.assets() }
        val submitSlabs = slabs.flatten()

        val items = submitSlabs.map { asset: Asset -> asset.location.contentUri() }
        source.sink().submit(items)
    }
}
