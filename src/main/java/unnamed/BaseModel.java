package unnamed;

/** The base that AbstractNode extends; it has no members of its own. */
public abstract class BaseModel {}
