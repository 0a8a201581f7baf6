/*
 * In mode 0, manages the extension set of the wrapped message. Before the instance is handed out,
 * a mutable instance has its extensions made immutable. After a clear, the instance gets its own
 * clone of a shared extension set unless it holds EMPTY. Every other mode defers to MessageBuilder
 * unchanged.
 */
package unnamed;

public final class LazyCopyWrapper extends MessageBuilder implements ExtensionHolder {
   /**
    * 0 enables the extension handling, and any other value behaves like plain MessageBuilder.
    */
   public final int mode;

   public LazyCopyWrapper(int type, MessageLite delegate) {
      super(delegate);
      this.mode = type;
   }

   @Override
   public MessageLite getDelegateClone() {
      switch(this.mode) {
         case 0:
            boolean mutable = ((ExtendableMessage)this.instance).isMutable();
            MessageLite current = this.instance;
            // An instance that is not mutable is returned as is, with no freeze and no superclass
            // call.
            if(!mutable) {
               return (ExtendableMessage)current;
            }
            ((ExtendableMessage)current).extensions.makeImmutable();
            return (ExtendableMessage)super.getDelegateClone();
         default:
            return super.getDelegateClone();
      }
   }

   @Override
   public MessageBase getDelegateInstance() {
      switch(this.mode) {
         case 0:
            boolean mutable = ((ExtendableMessage)this.instance).isMutable();
            MessageLite current = this.instance;
            if(!mutable) {
               return (ExtendableMessage)current;
            }
            ((ExtendableMessage)current).extensions.makeImmutable();
            return (ExtendableMessage)super.getDelegateClone();
         default:
            return super.getDelegateInstance();
      }
   }

   @Override
   public void clear() {
      switch(this.mode) {
         case 0:
            // super.clear runs first, and the clone is then applied to whatever instance it leaves
            // in place.
            super.clear();
            MessageLite current = this.instance;
            // Give the instance its own copy of a shared extension set
            if(((ExtendableMessage)current).extensions != ExtensionSet.EMPTY) {
               ((ExtendableMessage)current).extensions = ((ExtendableMessage)current).extensions.clone();
            }

            return;
         default:
            super.clear();
      }
   }
}
