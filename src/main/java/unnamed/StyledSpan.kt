package unnamed

/** A span that styles text. */
interface StyledSpan
