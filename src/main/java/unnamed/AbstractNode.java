/*
 * Declares an abstract subclass of BaseModel that adds no members.
 */
package unnamed;

public abstract class AbstractNode extends BaseModel {};
