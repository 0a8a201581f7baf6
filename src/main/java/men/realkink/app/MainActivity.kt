package men.realkink.app

import android.app.Activity

class MainActivity : Activity()
