/* Stand-in for expo's DOM web view (not here). */
package expo.modules.webview

import android.content.Context
import android.widget.FrameLayout
import expo.modules.kotlin.records.Record

class DomWebView(context: Context) : FrameLayout(context)

class ScrollToParam : Record
