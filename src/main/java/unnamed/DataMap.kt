package unnamed

/** A push's data payload: string keys and values. */
typealias DataMap = Map<String, String>
