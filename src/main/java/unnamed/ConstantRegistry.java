/*
 * Builds a fixed set of descriptor constants when the class initializes. Each FieldDescriptor
 * joins a numbered key accessor or key reader with a numbered value accessor or loader option,
 * always with false and 28. Each DescriptorPair joins a key side and a value side in the same way.
 * resolveOrFalse runs a converter that falls back to Boolean.FALSE.
 */
package unnamed;

public abstract class ConstantRegistry {
    /**
     * Fields A to O, T, U and Y to AA are FieldDescriptor constants; reading any field of this
     * class first runs the whole static block, so every descriptor exists by then.
     */
    public static final FieldDescriptor descriptorA;
    public static final FieldDescriptor descriptorB;
    public static final FieldDescriptor descriptorC;
    public static final FieldDescriptor descriptorD;
    public static final FieldDescriptor descriptorE;
    public static final FieldDescriptor descriptorF;
    public static final FieldDescriptor descriptorG;
    public static final FieldDescriptor descriptorH;
    public static final FieldDescriptor descriptorI;
    public static final FieldDescriptor descriptorJ;
    public static final FieldDescriptor descriptorK;
    public static final FieldDescriptor descriptorL;
    public static final FieldDescriptor descriptorM;
    public static final FieldDescriptor descriptorN;
    public static final FieldDescriptor descriptorO;
    /**
     * Fields P to S, V to X and BB to DD are DescriptorPair constants, with a key side and a value
     * side and no flag or extra number.
     */
    public static final DescriptorPair descriptorP;
    public static final DescriptorPair descriptorQ;
    public static final DescriptorPair descriptorR;
    public static final DescriptorPair descriptorS;
    public static final FieldDescriptor descriptorT;
    public static final FieldDescriptor descriptorU;
    public static final DescriptorPair descriptorV;
    public static final DescriptorPair descriptorW;
    public static final DescriptorPair descriptorX;
    public static final FieldDescriptor descriptorY;
    public static final FieldDescriptor descriptorZ;
    public static final FieldDescriptor descriptorAA;
    public static final DescriptorPair descriptorBB;
    public static final DescriptorPair descriptorCC;
    public static final DescriptorPair descriptorDD;

    static {
        new FieldDescriptor(new KeyAccessor(10), false, new LoaderOptions(24), 28);
        // The index given to each accessor is what tells the descriptors apart; the flag false and
        // the value 28 are the same for every FieldDescriptor in this block.
        descriptorA = new FieldDescriptor(new KeyAccessor(17), false, new ValueAccessor(6), 28);
        descriptorB = new FieldDescriptor(new KeyAccessor(29), false, new ValueAccessor(18), 28);
        // KeyReader and KeyAccessor number their instances separately, so KeyReader(6) and
        // KeyAccessor(6) are separate keys.
        descriptorC = new FieldDescriptor(new KeyReader(6), false, new ValueAccessor(20), 28);
        descriptorD = new FieldDescriptor(new KeyReader(8), false, new ValueAccessor(21), 28);
        descriptorE = new FieldDescriptor(new KeyAccessor(15), false, new ValueAccessor(3), 28);
        descriptorF = new FieldDescriptor(new KeyAccessor(26), false, new ValueAccessor(14), 28);
        descriptorG = new FieldDescriptor(new KeyReader(7), false, new ValueAccessor(22), 28);
        descriptorH = new FieldDescriptor(new KeyReader(9), false, new ValueAccessor(23), 28);
        // From here to descriptorN the value side is a LoaderOptions instead of a ValueAccessor.
        descriptorI = new FieldDescriptor(new KeyReader(10), false, new LoaderOptions(23), 28);
        descriptorJ = new FieldDescriptor(new KeyAccessor(11), false, new LoaderOptions(25), 28);
        descriptorK = new FieldDescriptor(new KeyAccessor(12), false, new LoaderOptions(26), 28);
        descriptorL = new FieldDescriptor(new KeyAccessor(13), false, new LoaderOptions(27), 28);
        descriptorM = new FieldDescriptor(new KeyAccessor(14), false, new LoaderOptions(28), 28);
        descriptorN = new FieldDescriptor(new KeyAccessor(16), false, new LoaderOptions(29), 28);
        new FieldDescriptor(new KeyAccessor(18), false, new ValueAccessor(0), 28);
        descriptorO = new FieldDescriptor(new KeyAccessor(19), false, new ValueAccessor(1), 28);
        // The only pair built from the shared NONE defaults instead of numbered accessors.
        descriptorP = new DescriptorPair(KeyDefaults.NONE, ValueDefaults.NONE);
        descriptorQ = new DescriptorPair(new KeyAccessor(20), new ValueAccessor(2));
        descriptorR = new DescriptorPair(new KeyAccessor(21), new ValueAccessor(4));
        descriptorS = new DescriptorPair(new KeyAccessor(22), new ValueAccessor(5));
        descriptorT = new FieldDescriptor(new KeyAccessor(23), false, new ValueAccessor(7), 28);
        descriptorU = new FieldDescriptor(new KeyAccessor(24), false, new ValueAccessor(8), 28);
        descriptorV = new DescriptorPair(new KeyAccessor(25), new ValueAccessor(9));
        descriptorW = new DescriptorPair(new KeyAccessor(27), new ValueAccessor(10));
        descriptorX = new DescriptorPair(new KeyAccessor(28), new ValueAccessor(11));
        // From here to descriptorDD every key side is a KeyReader, numbered 0 to 5 in field order.
        descriptorY = new FieldDescriptor(new KeyReader(0), false, new ValueAccessor(12), 28);
        descriptorZ = new FieldDescriptor(new KeyReader(1), false, new ValueAccessor(13), 28);
        descriptorAA = new FieldDescriptor(new KeyReader(2), false, new ValueAccessor(15), 28);
        descriptorBB = new DescriptorPair(new KeyReader(3), new ValueAccessor(16));
        descriptorCC = new DescriptorPair(new KeyReader(4), new ValueAccessor(17));
        descriptorDD = new DescriptorPair(new KeyReader(5), new ValueAccessor(19));
    }

    /**
     * A null obj returns Boolean.FALSE without calling the converter; a converter result of null
     * also becomes Boolean.FALSE. Otherwise the converted object is returned, so the result type
     * depends on the converter.
     */
    public static final Object resolveOrFalse(Object obj, ValueConverter converter, ConversionContext context) {
        Object converted;
        return (obj == null || (converted = converter.convert(context, obj)) == null) ? Boolean.FALSE : converted;
    }
}
