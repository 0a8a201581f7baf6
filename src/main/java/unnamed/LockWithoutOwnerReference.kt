package unnamed

object LockWithoutOwnerReference {
    @JvmStatic
    val lockWithoutOwner: suspend (iw6) -> Unit = { it.b() }
}
