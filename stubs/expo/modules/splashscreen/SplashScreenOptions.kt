/* Stand-in for expo-splash-screen's options (not here). */
package expo.modules.splashscreen

import expo.modules.kotlin.records.Record

class SplashScreenOptions : Record
