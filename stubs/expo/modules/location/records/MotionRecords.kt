/* Stand-in for expo-location's motion activity records (not here). */
package expo.modules.location.records

import expo.modules.kotlin.records.Record

class MotionActivityStateRecord : Record

class MotionActivitiesRecord : Record {
  var automotive = MotionActivityStateRecord()
  var cycling = MotionActivityStateRecord()
  var running = MotionActivityStateRecord()
  var walking = MotionActivityStateRecord()
  var stationary = MotionActivityStateRecord()
  var unknown = MotionActivityStateRecord()
}
