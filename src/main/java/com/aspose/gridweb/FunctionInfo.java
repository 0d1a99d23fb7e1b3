/*
 * Holds the worksheet function table and the engine's computations of the functions it evaluates.
 * At class load, the static block parses TABLE into index and name maps, then defineBodies
 * attaches a computation to each name it knows. The formula parser reads the index, argument
 * counts and operand classes. FunctionCall.computeValue calls evaluate, which checks the count and
 * runs the body. Bodies compute their argument nodes against the ChartContext, convert them
 * through Formula's helpers, and mostly pass an argument's error code straight through as the
 * result.
 */
package com.aspose.gridweb;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The worksheet function table: BIFF function index, name, argument counts, operand classes, and the computation of
 * the functions the engine evaluates. Indexes from 485 are functions newer than BIFF8 (written with "_xlfn."),
 * 575 and 576 the implicit intersection (@) and spill (#) operators.
 */
public class FunctionInfo {
    /** The computation of a function from its argument nodes. */
    private interface Body {
        /**
         * A body may return a Formula node or a plain value such as a Double, String, Boolean or
         * error byte. Evaluate wraps plain values.
         */
        Object apply(Formula[] args, ChartContext context);
    }

    /**
     * The 600 slots cover the highest index in the table, 576.
     */
    private static final FunctionInfo[] BY_INDEX = new FunctionInfo[600];
    private static final HashMap<String, FunctionInfo> BY_NAME = new HashMap<>();
    /**
     * Serial day 0 is this date, so 1900-01-01 is serial 2 and 2000-01-01 is serial 36526.
     */
    private static final LocalDate EPOCH = LocalDate.of(1899, 12, 30);

    // index:name:min:max[:classes[:v]] - classes: the operand classes as PatternFactory parses them, position 0 the
    // result and 1.. the arguments (V value, R reference, A array); v marks volatile functions
    private static final String TABLE = "0:COUNT:0:255:1-0-R-V-;1:IF:2:3:2-0-R-RV-;2:ISNA:1:1:V;3:ISERROR:1:1:V;"
        + "4:SUM:0:255:1-0-R-V-;5:AVERAGE:1:255:1-0-R-V-;6:MIN:1:255:1-0-R-V-;7:MAX:1:255:1-0-R-V-;"
        + "8:ROW:0:1:1-0-R-V-;9:COLUMN:0:1:1-0-R-V-;10:NA:0:0:V;11:NPV:2:255:2-0-R-VV-;12:STDEV:1:255:1-0-R-V-;"
        + "13:DOLLAR:1:2:V;14:FIXED:1:3:V;15:SIN:1:1:V;16:COS:1:1:V;17:TAN:1:1:V;18:ATAN:1:1:V;19:PI:0:0:V;"
        + "20:SQRT:1:1:V;21:EXP:1:1:V;22:LN:1:1:V;23:LOG10:1:1:V;24:ABS:1:1:V;25:INT:1:1:V;26:SIGN:1:1:V;"
        + "27:ROUND:2:2:V;28:LOOKUP:2:3:2-0-R-VV-;29:INDEX:2:4:2-0-V-RR-;30:REPT:2:2:V;31:MID:3:3:V;32:LEN:1:1:V;"
        + "33:VALUE:1:1:V;34:TRUE:0:0:V;35:FALSE:0:0:V;36:AND:1:255:1-0-R-V-;37:OR:1:255:1-0-R-V-;38:NOT:1:1:V;"
        + "39:MOD:2:2:V;40:DCOUNT:3:3:1-0-R-V-;41:DSUM:3:3:1-0-R-V-;42:DAVERAGE:3:3:1-0-R-V-;43:DMIN:3:3:1-0-R-V-;"
        + "44:DMAX:3:3:1-0-R-V-;45:DSTDEV:3:3:1-0-R-V-;46:VAR:1:255:1-0-R-V-;47:DVAR:3:3:1-0-R-V-;48:TEXT:2:2:V;"
        + "49:LINEST:1:4:A;50:TREND:1:4:A;51:LOGEST:1:4:A;52:GROWTH:1:4:A;56:PV:3:5:V;57:FV:3:5:V;58:NPER:3:5:V;"
        + "59:PMT:3:5:V;60:RATE:3:6:V;61:MIRR:3:3:2-0-V-VA-;62:IRR:1:2:2-0-V-VA-;63:RAND:0:0:V:v;"
        + "64:MATCH:2:3:2-0-R-VV-;65:DATE:3:3:V;66:TIME:3:3:V;67:DAY:1:1:V;68:MONTH:1:1:V;69:YEAR:1:1:V;"
        + "70:WEEKDAY:1:2:V;71:HOUR:1:1:V;72:MINUTE:1:1:V;73:SECOND:1:1:V;74:NOW:0:0:V:v;75:AREAS:1:1:1-0-R-V-;"
        + "76:ROWS:1:1:1-0-R-V-;77:COLUMNS:1:1:1-0-R-V-;78:OFFSET:3:5:2-0-V-RR-:v;82:SEARCH:2:3:V;83:TRANSPOSE:1:1:A;"
        + "86:TYPE:1:1:V;97:ATAN2:2:2:V;98:ASIN:1:1:V;99:ACOS:1:1:V;100:CHOOSE:2:255:2-0-R-RV-;"
        + "101:HLOOKUP:3:4:4-0-V-VVRR-;102:VLOOKUP:3:4:4-0-V-VVRR-;105:ISREF:1:1:1-0-R-V-;109:LOG:1:2:V;"
        + "111:CHAR:1:1:V;112:LOWER:1:1:V;113:UPPER:1:1:V;114:PROPER:1:1:V;115:LEFT:1:2:V;116:RIGHT:1:2:V;"
        + "117:EXACT:2:2:V;118:TRIM:1:1:V;119:REPLACE:4:4:V;120:SUBSTITUTE:3:4:V;121:CODE:1:1:V;124:FIND:2:3:V;"
        + "125:CELL:1:2:2-0-R-VV-:v;126:ISERR:1:1:V;127:ISTEXT:1:1:V;128:ISNUMBER:1:1:V;129:ISBLANK:1:1:V;"
        + "130:T:1:1:1-0-R-V-;131:N:1:1:1-0-R-V-;140:DATEVALUE:1:1:V;141:TIMEVALUE:1:1:V;142:SLN:3:3:V;143:SYD:4:4:V;"
        + "144:DDB:4:5:V;148:INDIRECT:1:2:1-0-V-R-:v;162:CLEAN:1:1:V;163:MDETERM:1:1:1-0-A-V-;164:MINVERSE:1:1:A;"
        + "165:MMULT:2:2:A;167:IPMT:4:6:V;168:PPMT:4:6:V;169:COUNTA:0:255:1-0-R-V-;183:PRODUCT:0:255:1-0-R-V-;"
        + "184:FACT:1:1:V;189:DPRODUCT:3:3:1-0-R-V-;190:ISNONTEXT:1:1:V;193:STDEVP:1:255:1-0-R-V-;"
        + "194:VARP:1:255:1-0-R-V-;195:DSTDEVP:3:3:1-0-R-V-;196:DVARP:3:3:1-0-R-V-;197:TRUNC:1:2:V;"
        + "198:ISLOGICAL:1:1:V;199:DCOUNTA:3:3:1-0-R-V-;204:USDOLLAR:1:2:V;205:FINDB:2:3:V;206:SEARCHB:2:3:V;"
        + "207:REPLACEB:4:4:V;208:LEFTB:1:2:V;209:RIGHTB:1:2:V;210:MIDB:3:3:V;211:LENB:1:1:V;212:ROUNDUP:2:2:V;"
        + "213:ROUNDDOWN:2:2:V;214:ASC:1:1:V;215:DBCS:1:1:V;216:RANK:2:3:2-0-R-VV-;219:ADDRESS:2:5:V;"
        + "220:DAYS360:2:3:V;221:TODAY:0:0:V:v;222:VDB:5:7:V;227:MEDIAN:1:255:1-0-R-V-;228:SUMPRODUCT:1:255:1-0-A-V-;"
        + "229:SINH:1:1:V;230:COSH:1:1:V;231:TANH:1:1:V;232:ASINH:1:1:V;233:ACOSH:1:1:V;234:ATANH:1:1:V;"
        + "235:DGET:3:3:1-0-R-V-;244:INFO:1:1:V;247:DB:4:5:V;252:FREQUENCY:2:2:1-0-R-A-;255:UDF:1:255:1-0-R-V-;"
        + "261:ERROR.TYPE:1:1:V;269:AVEDEV:1:255:1-0-R-V-;270:BETADIST:3:5:V;271:GAMMALN:1:1:V;272:BETAINV:3:5:V;"
        + "273:BINOMDIST:4:4:V;274:CHIDIST:2:2:V;275:CHIINV:2:2:V;276:COMBIN:2:2:V;277:CONFIDENCE:3:3:V;"
        + "278:CRITBINOM:3:3:V;279:EVEN:1:1:V;280:EXPONDIST:3:3:V;281:FDIST:3:3:V;282:FINV:3:3:V;283:FISHER:1:1:V;"
        + "284:FISHERINV:1:1:V;285:FLOOR:2:2:V;286:GAMMADIST:4:4:V;287:GAMMAINV:3:3:V;288:CEILING:2:2:V;"
        + "289:HYPGEOMDIST:4:4:V;290:LOGNORMDIST:3:3:V;291:LOGINV:3:3:V;292:NEGBINOMDIST:3:3:V;293:NORMDIST:4:4:V;"
        + "294:NORMSDIST:1:1:V;295:NORMINV:3:3:V;296:NORMSINV:1:1:V;297:STANDARDIZE:3:3:V;298:ODD:1:1:V;"
        + "299:PERMUT:2:2:V;300:POISSON:3:3:V;301:TDIST:3:3:V;302:WEIBULL:4:4:V;303:SUMXMY2:2:2:1-0-A-V-;"
        + "304:SUMX2MY2:2:2:1-0-A-V-;305:SUMX2PY2:2:2:1-0-A-V-;306:CHITEST:2:2:1-0-A-V-;307:CORREL:2:2:1-0-A-V-;"
        + "308:COVAR:2:2:1-0-A-V-;309:FORECAST:3:3:2-0-A-VV-;310:FTEST:2:2:1-0-A-V-;311:INTERCEPT:2:2:1-0-A-V-;"
        + "312:PEARSON:2:2:1-0-A-V-;313:RSQ:2:2:1-0-A-V-;314:STEYX:2:2:1-0-A-V-;315:SLOPE:2:2:1-0-A-V-;"
        + "316:TTEST:4:4:3-0-V-VAA-;317:PROB:3:4:3-0-V-VAA-;318:DEVSQ:1:255:1-0-R-V-;319:GEOMEAN:1:255:1-0-R-V-;"
        + "320:HARMEAN:1:255:1-0-R-V-;321:SUMSQ:0:255:1-0-R-V-;322:KURT:1:255:1-0-R-V-;323:SKEW:1:255:1-0-R-V-;"
        + "324:ZTEST:2:3:2-0-V-VR-;325:LARGE:2:2:2-0-V-VR-;326:SMALL:2:2:2-0-V-VR-;327:QUARTILE:2:2:2-0-V-VR-;"
        + "328:PERCENTILE:2:2:2-0-V-VR-;329:PERCENTRANK:2:3:2-0-V-VR-;330:MODE:1:255:1-0-A-V-;"
        + "331:TRIMMEAN:2:2:2-0-V-VR-;332:TINV:2:2:V;336:CONCATENATE:0:255:V;337:POWER:2:2:V;342:RADIANS:1:1:V;"
        + "343:DEGREES:1:1:V;344:SUBTOTAL:2:255:2-0-R-VV-;345:SUMIF:2:3:3-0-R-VRV-;346:COUNTIF:2:2:2-0-V-VR-;"
        + "347:COUNTBLANK:1:1:1-0-R-V-;350:ISPMT:4:4:V;351:DATEDIF:3:3:V;352:DATESTRING:1:1:V;353:NUMBERSTRING:2:2:V;"
        + "354:ROMAN:1:2:V;358:GETPIVOTDATA:2:255:2-0-R-VV-;359:HYPERLINK:1:2:V;360:PHONETIC:1:1:1-0-R-V-;"
        + "361:AVERAGEA:1:255:1-0-R-V-;362:MAXA:1:255:1-0-R-V-;363:MINA:1:255:1-0-R-V-;364:STDEVPA:1:255:1-0-R-V-;"
        + "365:VARPA:1:255:1-0-R-V-;366:STDEVA:1:255:1-0-R-V-;367:VARA:1:255:1-0-R-V-;368:BAHTTEXT:1:1:V;"
        + "480:IFERROR:2:2:V;481:COUNTIFS:2:254:2-0-V-VR-;482:SUMIFS:3:255:3-0-V-VRR-;483:AVERAGEIF:2:3:3-0-R-VRV-;"
        + "484:AVERAGEIFS:3:255:3-0-V-VRR-;485:CONCAT:1:254:1-0-R-V-;486:TEXTJOIN:3:254:3-0-R-VVV-;487:IFS:2:254:V;"
        + "488:MAXIFS:3:254:3-0-V-VRR-;489:MINIFS:3:254:3-0-V-VRR-;490:SWITCH:3:254:V;491:IFNA:2:2:V;"
        + "492:XOR:1:254:1-0-R-V-;493:DAYS:2:2:V;494:AGGREGATE:3:254:3-0-R-VVV-;575:SINGLE:1:1:1-0-R-V-;"
        + "576:ANCHORARRAY:1:1:R";

    private final int index;
    private final String name;
    private final int minArgs;
    private final int maxArgs;
    /**
     * The parsed operand-class pattern, read by getOperandClass.
     */
    private final Pattern classes;
    /**
     * Set by the presence of a sixth table field, whatever its text.
     */
    private final boolean volatileFunction;
    /**
     * Null for table functions that defineBodies does not cover; evaluate then gives #NAME?.
     */
    private Body body;

    static {
        // Each entry is split on ':'. "63:RAND:0:0:V:v" gives index 63, no arguments, classes "V"
        // and volatile. An entry without a fourth field gets "V".
        for (String entry : TABLE.split(";")) {
            String[] f = entry.split(":");
            FunctionInfo info = new FunctionInfo(Integer.parseInt(f[0]), f[1], Integer.parseInt(f[2]),
                Integer.parseInt(f[3]), f.length > 4 ? f[4] : "V", f.length > 5);
            BY_INDEX[info.index] = info;
            BY_NAME.put(info.name, info);
        }
        // Must follow the table load, because define looks each name up in BY_NAME and would fail
        // with a null entry.
        defineBodies();
    }

    private FunctionInfo(int index, String name, int minArgs, int maxArgs, String classes, boolean volatileFunction) {
        this.index = index;
        this.name = name;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
        this.classes = PatternFactory.parse(classes);
        this.volatileFunction = volatileFunction;
    }

    /** The function of a BIFF index, or null. */
    public static FunctionInfo forIndex(int index) {
        // An index outside the array, or an unlisted one such as 53, gives null.
        return index >= 0 && index < BY_INDEX.length ? BY_INDEX[index] : null;
    }

    /** The function of a name (with or without the "_xlfn." prefix), or null. */
    public static FunctionInfo forName(String name) {
        if (name == null) {
            return null;
        }
        // Locale.ROOT keeps the case mapping independent of the default locale. "_xlfn.ifs"
        // becomes "IFS".
        String key = name.toUpperCase(Locale.ROOT);
        if (key.startsWith("_XLFN.")) {
            key = key.substring(6);
        }
        return BY_NAME.get(key);
    }

    public static FunctionInfo find(String name) {
        return forName(name);
    }

    /** The name of the function of a BIFF index. */
    public static String getName(int index) {
        FunctionInfo info = forIndex(index);
        return info == null ? null : info.name;
    }

    /** The function name written at a place of a formula text, without its "_xlfn." or "_xll." prefix. */
    public static String nameAt(StringBuilder text, int start, int length) {
        // Only names starting with "_xl" lose the part up to the last dot, so "_xlfn.IFS" gives
        // "IFS" and "ERROR.TYPE" stays whole.
        String name = text.substring(start, start + length);
        int dot = name.lastIndexOf('.');
        if (dot > 0 && name.startsWith("_xl")) {
            return name.substring(dot + 1);
        }
        return name;
    }

    public int getIndex() {
        return index;
    }

    public int getId() {
        return index;
    }

    public String getName() {
        return name;
    }

    /** The signature of the function: its argument counts and operand classes. */
    public FunctionInfo getSignature() {
        return this;
    }

    /** The number of arguments of a fixed-argument function (written as ptgFunc); the minimum for the others. */
    public int getArgCount() {
        return minArgs;
    }

    int getMinArgs() {
        return minArgs;
    }

    int getMaxArgs() {
        return maxArgs;
    }

    boolean hasFixedArgs() {
        // ROUND (2:2) is fixed and written as ptgFunc; SUM (0:255) is variable and written as
        // ptgFuncVar.
        return minArgs == maxArgs;
    }

    boolean isVolatile() {
        return volatileFunction;
    }

    /** The operand class (0x20, 0x40, 0x60) of the result (position -1) or of an argument of a call of count. */
    int getOperandClass(int position, int count) {
        // Positions shift by one because pattern position 0 is the result: the result (-1) maps to
        // 0 and argument i maps to i+1. The count gains one for the result slot.
        return classes.code(position + 1, count + 1);
    }

    /** Computes the function for its argument nodes. */
    Formula evaluate(Formula[] args, ChartContext context) {
        // The count is checked again at evaluation, so a node with a wrong count gives #VALUE!, as
        // ROUND with one argument would.
        if (args.length < minArgs || args.length > maxArgs) {
            return Formula.error(Formula.ERROR_VALUE);
        }
        if (body == null) {
            // NPV and PMT, among others, are in the table but have no body, so they give #NAME?.
            return Formula.error(Formula.ERROR_NAME);
        }
        Object result = body.apply(args, context);
        // IF, for example, returns its chosen branch node, which passes through unchanged.
        return result instanceof Formula ? (Formula) result : Formula.of(result);
    }

    private static void define(String name, Body body) {
        // Only names present in TABLE may be defined; an unknown name makes get return null.
        BY_NAME.get(name).body = body;
    }

    private static Object value(Formula arg, ChartContext context) {
        return Formula.valueOf(arg.compute(context), context);
    }

    private static Object number(Formula arg, ChartContext context) {
        // The result may be an error byte, so callers test isError before casting to Double.
        return Formula.toNumber(value(arg, context));
    }

    private static Object text(Formula arg, ChartContext context) {
        Object v = value(arg, context);
        return Formula.isError(v) ? v : Formula.toText(v);
    }

    /** Applies a function of one number. */
    private static Object unary(Formula[] args, ChartContext context, java.util.function.DoubleUnaryOperator f) {
        Object n = number(args[0], context);
        if (Formula.isError(n)) {
            return n;
        }
        double r = f.applyAsDouble((Double) n);
        // A lambda signals a domain error by returning NaN: LN(0) and SQRT(-1) both give #NUM!, as
        // does an overflow to infinity.
        return Double.isNaN(r) || Double.isInfinite(r) ? (Object) Formula.ERROR_NUM : (Object) r;
    }

    /** Applies a function of two numbers. */
    private static Object binary(Formula[] args, ChartContext context, java.util.function.DoubleBinaryOperator f) {
        Object a = number(args[0], context);
        if (Formula.isError(a)) {
            return a;
        }
        // A missing second argument counts as 0, so TRUNC(2.7) rounds to 0 digits and gives 2.
        Object b = args.length > 1 ? number(args[1], context) : (Object) 0d;
        if (Formula.isError(b)) {
            return b;
        }
        double r = f.applyAsDouble((Double) a, (Double) b);
        return Double.isNaN(r) || Double.isInfinite(r) ? (Object) Formula.ERROR_NUM : (Object) r;
    }

    /**
     * Collects the numbers of the arguments: numbers of references and arrays, numbers and texts that convert given
     * directly; with all, text and booleans of references count too (as 0 and 1). Returns an error code or null.
     */
    private static Object numbers(Formula[] args, int from, ChartContext context, boolean all, List<Double> out) {
        for (int i = from; i < args.length; i++) {
            Formula node = args[i].compute(context);
            // Reference and array arguments are walked element by element. Numbers are kept even
            // after an error, and the first error is returned once the walk ends. Text, booleans
            // and blanks are skipped unless all is set.
            if (node instanceof FormulaResult || node.getValue() instanceof Object[][]) {
                Object[] error = new Object[1];
                forEach(node, context, v -> {
                    if (Formula.isError(v)) {
                        error[0] = error[0] == null ? v : error[0];
                    } else if (v instanceof Number) {
                        out.add(((Number) v).doubleValue());
                    } else if (all && v != null) {
                        // With all, TRUE counts as 1 and FALSE or any text counts as 0; blanks
                        // still count as nothing.
                        out.add(v instanceof Boolean && (Boolean) v ? 1d : 0d);
                    }
                });
                if (error[0] != null) {
                    return error[0];
                }
            } else {
                Object v = node.getValue();
                if (v == null) {
                    continue;
                }
                // A direct "3" counts as 3, but a direct "abc" returns its conversion error at
                // once.
                Object n = Formula.toNumber(v);
                if (Formula.isError(n)) {
                    return n;
                }
                out.add((Double) n);
            }
        }
        // Null means no error; the numbers are in out.
        return null;
    }

    /** Gives each value of a reference or array node to the consumer. */
    private static void forEach(Formula node, ChartContext context, java.util.function.Consumer<Object> consumer) {
        if (node instanceof FormulaResult) {
            ((FormulaResult) node).forEachValue(context, consumer);
        } else if (node.getValue() instanceof Object[][]) {
            for (Object[] row : (Object[][]) node.getValue()) {
                for (Object v : row) {
                    consumer.accept(v);
                }
            }
        } else {
            consumer.accept(node.getValue());
        }
    }

    /** The values of an argument as rows. */
    private static Object[][] table(Formula arg, ChartContext context) {
        Formula node = arg.compute(context);
        if (node instanceof FormulaResult) {
            return ((FormulaResult) node).getValues(context);
        }
        if (node.getValue() instanceof Object[][]) {
            return (Object[][]) node.getValue();
        }
        // A single value becomes a 1x1 table, so scalar arguments work wherever a table is read.
        return new Object[][] {{node.getValue()}};
    }

    private static Object aggregate(Formula[] args, ChartContext context, boolean all, int from,
            java.util.function.Function<double[], Object> f) {
        List<Double> list = new ArrayList<>();
        // All numbers are collected first, and any error returns before f runs.
        Object error = numbers(args, from, context, all, list);
        if (error != null) {
            return error;
        }
        double[] values = new double[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i);
        }
        return f.apply(values);
    }

    private static double sum(double[] v) {
        double s = 0;
        for (double d : v) {
            s += d;
        }
        return s;
    }

    private static Object average(double[] v) {
        // AVERAGE with no numbers gives #DIV/0!.
        return v.length == 0 ? (Object) Formula.ERROR_DIV0 : (Object) (sum(v) / v.length);
    }

    private static Object variance(double[] v, boolean sample) {
        int n = v.length;
        // The sample form needs two values: VAR(5) gives #DIV/0! while VARP(5) gives 0. For 2 and
        // 4, the mean is 3 and the squared sum is 2, so the sample variance is 2 and the
        // population variance is 1.
        if (n < (sample ? 2 : 1)) {
            return Formula.ERROR_DIV0;
        }
        double mean = sum(v) / n;
        double s = 0;
        for (double d : v) {
            s += (d - mean) * (d - mean);
        }
        return s / (sample ? n - 1 : n);
    }

    private static Object min(double[] v) {
        // With no numbers, MIN and MAX give 0, not an error.
        return v.length == 0 ? 0d : Arrays.stream(v).min().getAsDouble();
    }

    private static Object max(double[] v) {
        return v.length == 0 ? 0d : Arrays.stream(v).max().getAsDouble();
    }

    private static Object median(double[] v) {
        if (v.length == 0) {
            return Formula.ERROR_NUM;
        }
        double[] s = v.clone();
        Arrays.sort(s);
        int m = s.length / 2;
        // For 1,3,7,9, m is 2 and the median is (3+7)/2 = 5; for 1,3,7 it is s[1] = 3.
        return s.length % 2 == 1 ? s[m] : (s[m - 1] + s[m]) / 2;
    }

    private static Object product(double[] v) {
        // An empty product is 0; otherwise the product starts at 1.
        double p = v.length == 0 ? 0 : 1;
        for (double d : v) {
            p *= d;
        }
        return p;
    }

    /** Rounds half away from zero to a number of digits; mode 0 nearest, 1 up (away from zero), -1 down. */
    private static double round(double x, double digits, int mode) {
        // Going through Double.toString keeps the short decimal form, so 2.675 with HALF_UP gives
        // 2.68 instead of the 2.67 the exact binary value would give. Digits are truncated to an
        // int, and negative digits round left of the point: 1234.5 at -1 gives 1230. UP moves away
        // from zero, so ROUNDUP(-2.1,0) gives -3.
        java.math.BigDecimal d = new java.math.BigDecimal(Double.toString(x));
        java.math.RoundingMode rounding = mode == 0 ? java.math.RoundingMode.HALF_UP
            : mode > 0 ? java.math.RoundingMode.UP : java.math.RoundingMode.DOWN;
        return d.setScale((int) digits, rounding).doubleValue();
    }

    private static Object serial(LocalDateTime time) {
        double days = ChronoUnit.DAYS.between(EPOCH, time.toLocalDate());
        // Whole days since EPOCH plus the fraction of the day, so noon adds 0.5.
        return days + time.toLocalTime().toSecondOfDay() / 86400.0;
    }

    private static Object datePart(Formula[] args, ChartContext context, int part) {
        Object n = number(args[0], context);
        if (Formula.isError(n)) {
            return n;
        }
        double serial = (Double) n;
        if (serial < 0) {
            return Formula.ERROR_NUM;
        }
        // The fraction is rounded to whole seconds. Serial 36526.75 gives 2000-01-01 and 64800
        // seconds, which is hour 18, minute 0, second 0.
        LocalDate date = EPOCH.plusDays((long) Math.floor(serial));
        long seconds = Math.round((serial - Math.floor(serial)) * 86400);
        switch (part) {
            case 0:
                return (double) date.getYear();
            case 1:
                return (double) date.getMonthValue();
            case 2:
                return (double) date.getDayOfMonth();
            case 3:
                return (double) (seconds / 3600 % 24);
            case 4:
                return (double) (seconds / 60 % 60);
            case 5:
                return (double) (seconds % 60);
            default:
                // DayOfWeek numbers Monday 1 to Sunday 7; value % 7 + 1 turns that into Sunday 1
                // through Saturday 7.
                return (double) (date.getDayOfWeek().getValue() % 7 + 1);
        }
    }

    /** Whether a value meets a criteria of COUNTIF and SUMIF: "=x", ">5", "<>a", "a*" or a plain value. */
    static boolean matches(Object value, Object criteria) {
        if (!(criteria instanceof String)) {
            // Non-text criteria match only equal non-text values, so criteria 5 matches 5 but not
            // "5" or a blank.
            return value != null && !(value instanceof String) && Formula.compare(value, criteria) == 0;
        }
        String c = (String) criteria;
        String op = "=";
        // Two-character operators are tried first, so "<=3" is not read as "<" followed by "=3".
        for (String o : new String[] {"<=", ">=", "<>", "=", "<", ">"}) {
            if (c.startsWith(o)) {
                op = o;
                c = c.substring(o.length());
                break;
            }
        }
        Object target = c;
        Object n = Formula.toNumber(c);
        // ">5" gives operator ">" and target 5.0, and an error text becomes its error byte. An
        // empty rest stays text.
        if (!Formula.isError(n) && !c.isEmpty()) {
            target = n;
        } else if (Formula.errorCode(c) >= 0) {
            target = (byte) Formula.errorCode(c);
        }
        // Text equality is case-insensitive with wildcards, so "a*" matches "Apple". An empty "="
        // pattern matches a blank or "", and "<>" inverts the result.
        if (target instanceof String && ("=".equals(op) || "<>".equals(op))) {
            String pattern = ((String) target).toLowerCase(Locale.ROOT);
            boolean equal;
            if (pattern.isEmpty()) {
                equal = value == null || "".equals(value);
            } else {
                equal = value instanceof String && ((String) value).toLowerCase(Locale.ROOT)
                    .matches(wildcard(pattern));
            }
            return "=".equals(op) == equal;
        }
        // A blank value, or a text compared with a non-text, can match only "<>"; ">5" against
        // "abc" is false.
        if (value == null || (value instanceof String) != (target instanceof String)) {
            return "<>".equals(op);
        }
        int r = Formula.compare(value, target);
        switch (op) {
            case "<=":
                return r <= 0;
            case ">=":
                return r >= 0;
            case "<>":
                return r != 0;
            case "<":
                return r < 0;
            case ">":
                return r > 0;
            default:
                return r == 0;
        }
    }

    private static String wildcard(String pattern) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            // "~" makes the next character literal, so "~*" matches a star. Every literal is
            // quoted, so regex characters such as "." match only themselves.
            if (c == '~' && i + 1 < pattern.length()) {
                sb.append(java.util.regex.Pattern.quote(String.valueOf(pattern.charAt(++i))));
            } else if (c == '*') {
                sb.append(".*");
            } else if (c == '?') {
                sb.append('.');
            } else {
                sb.append(java.util.regex.Pattern.quote(String.valueOf(c)));
            }
        }
        return sb.toString();
    }

    /** The values of SUMIFS-like criteria pairs that match in every pair; null entries where a pair fails. */
    private static Object conditional(Formula[] args, int firstPair, Object[][] values, ChartContext context) {
        // Every cell starts kept, and each criteria pair clears the cells it rejects. Cells beyond
        // a smaller criteria range are rejected.
        boolean[][] keep = new boolean[values.length][values.length == 0 ? 0 : values[0].length];
        for (boolean[] row : keep) {
            Arrays.fill(row, true);
        }
        // Pairs are (range, criteria) starting at firstPair, and a trailing unpaired argument is
        // ignored.
        for (int p = firstPair; p + 1 < args.length; p += 2) {
            Object[][] range = table(args[p], context);
            Object criteria = value(args[p + 1], context);
            if (Formula.isError(criteria)) {
                return criteria;
            }
            boolean[][] meets = meets(range, criteria(criteria));
            for (int i = 0; i < keep.length; i++) {
                for (int j = 0; j < keep[i].length; j++) {
                    keep[i][j] &= i < meets.length && j < meets[i].length && meets[i][j];
                }
            }
        }
        List<Object> matched = new ArrayList<>();
        for (int i = 0; i < keep.length; i++) {
            for (int j = 0; j < keep[i].length; j++) {
                if (keep[i][j]) {
                    matched.add(values[i][j]);
                }
            }
        }
        // Matched values come out in row order as a List, which is never an error code, so the
        // caller can tell it from one.
        return matched;
    }

    @SuppressWarnings("unchecked")
    private static Object ifs(Formula[] args, int first, ChartContext context, int valuesArg, int kind) {
        Object[][] values = table(args[valuesArg], context);
        Object matched = conditional(args, first, values, context);
        if (Formula.isError(matched)) {
            return matched;
        }
        List<Double> numbers = new ArrayList<>();
        int count = 0;
        // The count includes every matched cell, including text, blanks and errors. Other kinds
        // use only the numbers but return the first matched error, so SUMIF over matched 1, "a", 3
        // gives 4.
        for (Object v : (List<Object>) matched) {
            count++;
            if (v instanceof Number) {
                numbers.add(((Number) v).doubleValue());
            } else if (Formula.isError(v) && kind != 0) {
                return v;
            }
        }
        double[] d = numbers.stream().mapToDouble(Double::doubleValue).toArray();
        // Kinds are 0 count, 1 sum, 2 average, 3 max and 4 min. Average of nothing gives #DIV/0!;
        // max and min give 0.
        switch (kind) {
            case 0:
                return (double) count;
            case 1:
                return sum(d);
            case 2:
                return average(d);
            case 3:
                return max(d);
            default:
                return min(d);
        }
    }

    /** The value of the lookup index of a cell value. */
    private static LookupValue node(Object v) {
        if (Formula.isError(v)) {
            return LookupError.of((Byte) v);
        }
        if (v instanceof Number) {
            return new LookupNumber(((Number) v).doubleValue());
        }
        if (v instanceof String) {
            return new LookupText((String) v);
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? LookupBoolean.TRUE : LookupBoolean.FALSE;
        }
        // Null and values of any other type become the empty lookup value.
        return EmptyLookupValue.VALUE;
    }

    /** A criteria on a value (texts in upper case, as the index holds them); #N/A when nothing matches. */
    private static LookupCriteria criteria(int operator, Object value) {
        if (value instanceof String) {
            return new TextCriteria(operator, ((String) value).toUpperCase(Locale.ROOT), LookupError.ofIndex(6));
        }
        LookupValue node = node(value);
        // Numbers get a NumberCriteria; booleans, errors and empties use the general criteria.
        return node.isNumber() ? new NumberCriteria(operator, ((LookupNumber) node).value(), LookupError.ofIndex(6)) : new LookupCriteria(operator, node, LookupError.ofIndex(6));
    }

    /** The lookup index of a table of values: texts kept as texts (lookups), or read as numbers too (criteria). */
    private static IndexSegment index(Object[][] t, boolean lookup) {
        // t must have at least one row. Cells are numbered row-major, so with 3 columns, cell
        // (1,2) is 5. Null cells get no entry and take the area's fill value.
        int cols = t[0].length;
        List<Integer> cells = new ArrayList<>();
        List<LookupValue> values = new ArrayList<>();
        for (int i = 0; i < t.length; i++) {
            for (int j = 0; j < cols; j++) {
                if (t[i][j] != null) {
                    cells.add(i * cols + j);
                    values.add(node(t[i][j]));
                }
            }
        }
        LookupArea area = new LookupArea(EmptyLookupValue.VALUE, 15, t.length, cols);
        area.setEntries(cells.stream().mapToInt(Integer::intValue).toArray(), values.toArray(new LookupValue[0]));
        return FilterPlanner.plan(area, new LookupContext(), 0, 0, new FilterRangeData(), lookup);
    }

    /**
     * The position of a key in a row or column of values through its lookup index: the first exact match (type 0),
     * the last of the largest not above (1) or of the smallest not below (-1); -1 when not found.
     */
    private static int lookup(Object key, Object[][] line, int type) {
        // Operator 11 is the one criteria(Object) gives "=" and plain values.
        LookupCriteria probe = criteria(11, key);
        IndexSegment index = index(line, true);
        int rows = line.length;
        int cols = line[0].length;
        // Type 0 takes the first match, a positive type the lower bound and a negative type the
        // upper bound. Because the line is one row or one column, the cell position equals the
        // index along it.
        LookupArea found = type == 0 ? index.firstMatch(probe, new LookupContext(), 0, 0, rows, cols)
            : type > 0 ? index.lowerBound(probe, new LookupContext(), 0, 0, rows, cols) : index.upperBound(probe, new LookupContext(), 0, 0, rows, cols);
        int at = -1;
        found.startIteration();
        // An exact lookup stops at the first position; approximate lookups keep the last position
        // the result yields.
        while (found.moveNext() && (at < 0 || type != 0)) {
            at = found.currentPosition();
        }
        return at;
    }

    /** The first column (vertical) or row of a table. */
    private static Object[][] line(Object[][] t, boolean vertical) {
        if (!vertical) {
            return new Object[][] {t[0]};
        }
        // The first column is copied into an n x 1 table so both directions are indexed the same
        // way.
        Object[][] column = new Object[t.length][1];
        for (int i = 0; i < t.length; i++) {
            column[i][0] = t[i][0];
        }
        return column;
    }

    /** The criteria of a COUNTIF-like argument: "=x", ">5", "<>a", "a*" or a plain value. */
    private static LookupCriteria criteria(Object c) {
        if (!(c instanceof String)) {
            return criteria(11, c == null ? 0d : c);
        }
        String text = (String) c;
        int operator = 11;
        String[] operators = {"<=", ">=", "<>", "<", ">", "="};
        for (int i = 0; i < operators.length; i++) {
            if (text.startsWith(operators[i])) {
                // The operator strings map to codes in order: "<=" 10, ">=" 12, "<>" 14, "<" 9,
                // ">" 13, "=" 11.
                operator = new int[] {10, 12, 14, 9, 13, 11}[i];
                text = text.substring(operators[i].length());
                break;
            }
        }
        Object number = Formula.toNumber(text);
        Object value = text;
        if (text.isEmpty()) {
            // An empty rest becomes null, so "=" matches blank cells.
            value = null;
        } else if (!Formula.isError(number)) {
            value = number;
        } else if (Formula.errorCode(text) >= 0) {
            value = (byte) Formula.errorCode(text);
        }
        return criteria(operator, value);
    }

    /** Which cells of a table meet a COUNTIF-like criteria, through the table's lookup index. */
    private static boolean[][] meets(Object[][] t, LookupCriteria criteria) {
        int cols = t[0].length;
        LookupArea found = index(t, false).matches(criteria, new LookupContext(), 0, 0, t.length, cols);
        boolean[][] meets = new boolean[t.length][cols];
        found.startIteration();
        boolean more = found.moveNext();
        // Cells are walked in order, and the entry cursor advances only when it lands on the
        // current cell, so entries are expected in ascending position. For 2 columns, cell 3 is
        // (1,1).
        for (int cell = 0; cell < found.cellCount(); cell++) {
            boolean entry = more && found.currentPosition() == cell;
            meets[cell / cols][cell % cols] = (entry ? found.currentValue() : found.fillValue()) == LookupBoolean.TRUE;
            if (entry) {
                more = found.moveNext();
            }
        }
        return meets;
    }

    private static Object tableLookup(Formula[] args, ChartContext context, boolean vertical) {
        Object key = value(args[0], context);
        if (Formula.isError(key)) {
            return key;
        }
        Object[][] t = table(args[1], context);
        Object n = number(args[2], context);
        if (Formula.isError(n)) {
            return n;
        }
        // The 1-based column number becomes 0-based, and fractions truncate: 3 gives 2, and 2.9
        // gives 1.
        int at = (int) (double) (Double) n - 1;
        // Without a fourth argument the lookup is approximate; an argument converting to FALSE
        // makes it exact.
        boolean approximate = args.length < 4 || Boolean.TRUE.equals(Formula.toBoolean(value(args[3], context)));
        int width = vertical ? t[0].length : t.length;
        if (at < 0 || at >= width) {
            // Below 1 gives #VALUE!; past the table width gives #REF!.
            return at < 0 ? Formula.ERROR_VALUE : Formula.ERROR_REF;
        }
        int found = lookup(key, line(t, vertical), approximate ? 1 : 0);
        if (found < 0) {
            return Formula.ERROR_NA;
        }
        return vertical ? t[found][at] : t[at][found];
    }

    private static Object mid(String s, double start, double length) {
        int from = (int) start - 1;
        if (from < 0 || length < 0) {
            return Formula.ERROR_VALUE;
        }
        // MID("abcdef",3,2) gives from 2, to 4, and "cd". A start past the end gives "", and the
        // long sum avoids int overflow for huge lengths.
        if (from >= s.length()) {
            return "";
        }
        return s.substring(from, (int) Math.min(s.length(), from + (long) length));
    }

    private static Object find(Formula[] args, ChartContext context, boolean ignoreCase) {
        Object what = text(args[0], context);
        Object in = text(args[1], context);
        Object start = args.length > 2 ? number(args[2], context) : (Object) 1d;
        for (Object o : new Object[] {what, in, start}) {
            if (Formula.isError(o)) {
                return o;
            }
        }
        String w = (String) what;
        String s = (String) in;
        int from = (int) (double) (Double) start - 1;
        // from may equal the length, which allows an empty match at the end.
        if (from < 0 || from > s.length()) {
            return Formula.ERROR_VALUE;
        }
        int at;
        if (ignoreCase) {
            // SEARCH is case-insensitive with wildcards; FIND compares literally and is
            // case-sensitive. FIND("b","abcb",3) searches from index 2, finds 3 and gives 4.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(wildcard(w.toLowerCase(Locale.ROOT)))
                .matcher(s.toLowerCase(Locale.ROOT));
            at = m.find(from) ? m.start() : -1;
        } else {
            at = s.indexOf(w, from);
        }
        return at < 0 ? (Object) Formula.ERROR_VALUE : (Object) (double) (at + 1);
    }

    private static void defineBodies() {
        define("COUNT", (a, c) -> {
            List<Double> list = new ArrayList<>();
            for (Formula arg : a) {
                // Each argument goes through numbers alone and its error result is dropped, so an
                // error in one argument does not stop the count. Numbers beside an error in a
                // range still count.
                numbers(new Formula[] {arg}, 0, c, false, list);
            }
            return (double) list.size();
        });
        define("COUNTA", (a, c) -> {
            int[] count = new int[1];
            for (Formula arg : a) {
                // Every non-null value counts, including text and errors.
                forEach(arg.compute(c), c, v -> count[0] += v == null ? 0 : 1);
            }
            return (double) count[0];
        });
        define("COUNTBLANK", (a, c) -> {
            Formula node = a[0].compute(c);
            if (!(node instanceof FormulaResult)) {
                return Formula.ERROR_VALUE;
            }
            long[] filled = new long[1];
            ((FormulaResult) node).forEachValue(c, v -> filled[0] += "".equals(v) ? 0 : 1);
            // The cell count minus the values passed that are not "". With 10 cells and three
            // values passed, one of them "", the result is 8.
            return (double) (((FormulaResult) node).getCellCount() - filled[0]);
        });
        define("SUM", (a, c) -> aggregate(a, c, false, 0, FunctionInfo::sum));
        define("AVERAGE", (a, c) -> aggregate(a, c, false, 0, FunctionInfo::average));
        define("AVERAGEA", (a, c) -> aggregate(a, c, true, 0, FunctionInfo::average));
        define("MIN", (a, c) -> aggregate(a, c, false, 0, FunctionInfo::min));
        define("MAX", (a, c) -> aggregate(a, c, false, 0, FunctionInfo::max));
        define("MINA", (a, c) -> aggregate(a, c, true, 0, FunctionInfo::min));
        define("MAXA", (a, c) -> aggregate(a, c, true, 0, FunctionInfo::max));
        define("PRODUCT", (a, c) -> aggregate(a, c, false, 0, FunctionInfo::product));
        define("MEDIAN", (a, c) -> aggregate(a, c, false, 0, FunctionInfo::median));
        define("SUMSQ", (a, c) -> aggregate(a, c, false, 0, v -> Arrays.stream(v).map(d -> d * d).sum()));
        define("VAR", (a, c) -> aggregate(a, c, false, 0, v -> variance(v, true)));
        define("VARP", (a, c) -> aggregate(a, c, false, 0, v -> variance(v, false)));
        define("STDEV", (a, c) -> aggregate(a, c, false, 0, v -> {
            Object r = variance(v, true);
            return r instanceof Double ? (Object) Math.sqrt((Double) r) : r;
        }));
        define("STDEVP", (a, c) -> aggregate(a, c, false, 0, v -> {
            Object r = variance(v, false);
            return r instanceof Double ? (Object) Math.sqrt((Double) r) : r;
        }));
        define("LARGE", (a, c) -> rankOf(a, c, true));
        define("SMALL", (a, c) -> rankOf(a, c, false));
        define("SUBTOTAL", (a, c) -> {
            Object n = number(a[0], c);
            if (Formula.isError(n)) {
                return n;
            }
            String[] names = {"AVERAGE", "COUNT", "COUNTA", "MAX", "MIN", "PRODUCT", "STDEV", "STDEVP", "SUM", "VAR",
                "VARP"};
            // Numbers 9 and 109 both select SUM; 1 is AVERAGE and 11 is VARP.
            int f = (int) (double) (Double) n % 100 - 1;
            if (f < 0 || f >= names.length) {
                return Formula.ERROR_VALUE;
            }
            // The subtotal flag is set only for the inner evaluation and cleared after it.
            c.subtotal = true;
            Formula result = BY_NAME.get(names[f]).evaluate(Arrays.copyOfRange(a, 1, a.length), c);
            c.subtotal = false;
            return result;
        });
        define("SUMPRODUCT", (a, c) -> {
            Object[][] first = table(a[0], c);
            // The product table starts as ones in the first argument's shape, and every argument,
            // the first included, is multiplied in.
            double[][] p = new double[first.length][first.length == 0 ? 0 : first[0].length];
            for (double[] row : p) {
                Arrays.fill(row, 1);
            }
            for (Formula arg : a) {
                Object[][] t = table(arg, c);
                if (t.length != p.length || t.length > 0 && t[0].length != p[0].length) {
                    return Formula.ERROR_VALUE;
                }
                for (int i = 0; i < t.length; i++) {
                    for (int j = 0; j < t[i].length; j++) {
                        if (Formula.isError(t[i][j])) {
                            return t[i][j];
                        }
                        // Non-numbers count as 0. {1,2} with {3,4} gives 3+8 = 11, and a shape
                        // mismatch gives #VALUE!.
                        p[i][j] *= t[i][j] instanceof Number ? ((Number) t[i][j]).doubleValue() : 0;
                    }
                }
            }
            return Arrays.stream(p).flatMapToDouble(Arrays::stream).sum();
        });
        // SUMIF(range, criteria[, sum range]) sums the third argument when present, otherwise the
        // range; COUNTIFS uses its first range as the values.
        define("SUMIF", (a, c) -> ifs(a, 0, c, a.length > 2 ? 2 : 0, 1));
        define("AVERAGEIF", (a, c) -> ifs(a, 0, c, a.length > 2 ? 2 : 0, 2));
        define("COUNTIF", (a, c) -> ifs(a, 0, c, 0, 0));
        define("COUNTIFS", (a, c) -> ifs(a, 0, c, 0, 0));
        // The -IFS forms take their values from argument 0, and the criteria pairs start at 1.
        define("SUMIFS", (a, c) -> ifs(a, 1, c, 0, 1));
        define("AVERAGEIFS", (a, c) -> ifs(a, 1, c, 0, 2));
        define("MAXIFS", (a, c) -> ifs(a, 1, c, 0, 3));
        define("MINIFS", (a, c) -> ifs(a, 1, c, 0, 4));

        define("IF", (a, c) -> {
            Object test = Formula.toBoolean(value(a[0], c));
            if (Formula.isError(test)) {
                return test;
            }
            if ((Boolean) test) {
                // Only the chosen branch is computed, and its node is returned as is, possibly a
                // reference.
                return a[1].compute(c);
            }
            return a.length > 2 ? a[2].compute(c) : Formula.of(Boolean.FALSE);
        });
        define("IFERROR", (a, c) -> {
            Formula r = a[0].compute(c);
            // The first argument is computed once and reused when it is not an error.
            return Formula.isError(Formula.valueOf(r, c)) ? a[1].compute(c) : r;
        });
        define("IFNA", (a, c) -> {
            Formula r = a[0].compute(c);
            // Only #N/A is replaced; other errors pass.
            return Byte.valueOf(Formula.ERROR_NA).equals(Formula.valueOf(r, c)) ? a[1].compute(c) : r;
        });
        define("IFS", (a, c) -> {
            for (int i = 0; i + 1 < a.length; i += 2) {
                Object test = Formula.toBoolean(value(a[i], c));
                if (Formula.isError(test)) {
                    return test;
                }
                if ((Boolean) test) {
                    return a[i + 1].compute(c);
                }
            }
            // A trailing unpaired argument is ignored, and no true test gives #N/A.
            return Formula.ERROR_NA;
        });
        define("SWITCH", (a, c) -> {
            Object key = value(a[0], c);
            if (Formula.isError(key)) {
                return key;
            }
            for (int i = 1; i + 1 < a.length; i += 2) {
                if (Formula.compare(key, value(a[i], c)) == 0) {
                    return a[i + 1].compute(c);
                }
            }
            // An even argument count means the last argument is the default.
            // SWITCH(2,1,"a",3,"b","z") gives "z".
            return a.length % 2 == 0 ? a[a.length - 1].compute(c) : Formula.of(Formula.ERROR_NA);
        });
        define("CHOOSE", (a, c) -> {
            Object n = number(a[0], c);
            if (Formula.isError(n)) {
                return n;
            }
            int i = (int) (double) (Double) n;
            // a[0] is the index, so a[i] is the i-th choice; 0 or a value past the choices gives
            // #VALUE!.
            return i < 1 || i >= a.length ? Formula.of(Formula.ERROR_VALUE) : a[i].compute(c);
        });
        define("AND", (a, c) -> logical(a, c, 0));
        define("OR", (a, c) -> logical(a, c, 1));
        define("XOR", (a, c) -> logical(a, c, 2));
        define("NOT", (a, c) -> {
            Object b = Formula.toBoolean(value(a[0], c));
            return Formula.isError(b) ? b : (Object) !(Boolean) b;
        });
        define("TRUE", (a, c) -> Boolean.TRUE);
        define("FALSE", (a, c) -> Boolean.FALSE);
        define("NA", (a, c) -> Formula.ERROR_NA);
        define("ISNA", (a, c) -> Byte.valueOf(Formula.ERROR_NA).equals(value(a[0], c)));
        define("ISERROR", (a, c) -> Formula.isError(value(a[0], c)));
        define("ISERR", (a, c) -> {
            Object v = value(a[0], c);
            // #N/A is the one error that ISERR excludes.
            return Formula.isError(v) && (Byte) v != Formula.ERROR_NA;
        });
        // Only a Double counts as a number.
        define("ISNUMBER", (a, c) -> value(a[0], c) instanceof Double);
        define("ISTEXT", (a, c) -> value(a[0], c) instanceof String);
        define("ISNONTEXT", (a, c) -> !(value(a[0], c) instanceof String));
        define("ISLOGICAL", (a, c) -> value(a[0], c) instanceof Boolean);
        define("ISBLANK", (a, c) -> value(a[0], c) == null);
        // Decided by the computed node's type, not by its value.
        define("ISREF", (a, c) -> a[0].compute(c) instanceof FormulaResult);
        define("ERROR.TYPE", (a, c) -> {
            Object v = value(a[0], c);
            byte[] codes = {Formula.ERROR_NULL, Formula.ERROR_DIV0, Formula.ERROR_VALUE, Formula.ERROR_REF,
                Formula.ERROR_NAME, Formula.ERROR_NUM, Formula.ERROR_NA};
            for (int i = 0; Formula.isError(v) && i < codes.length; i++) {
                if ((Byte) v == codes[i]) {
                    // The result is the position in codes plus one: #NULL! gives 1 and #N/A gives
                    // 7.
                    return (double) (i + 1);
                }
            }
            return Formula.ERROR_NA;
        });
        define("N", (a, c) -> {
            Object v = value(a[0], c);
            // Numbers and errors pass through, TRUE gives 1, and FALSE, text and blank give 0.
            return v instanceof Number || Formula.isError(v) ? v : v instanceof Boolean ? (Object) ((Boolean) v ? 1d : 0d)
                : (Object) 0d;
        });
        define("T", (a, c) -> {
            Object v = value(a[0], c);
            return v instanceof String || Formula.isError(v) ? v : "";
        });
        define("TYPE", (a, c) -> {
            Formula node = a[0].compute(c);
            Object v = Formula.valueOf(node, c);
            // An array gives 64, text 2, a boolean 4, an error 16 and anything else 1, blank
            // included.
            return node.getValue() instanceof Object[][] ? 64d : v instanceof String ? 2d : v instanceof Boolean ? 4d
                : Formula.isError(v) ? 16d : 1d;
        });

        define("ABS", (a, c) -> unary(a, c, Math::abs));
        define("INT", (a, c) -> unary(a, c, Math::floor));
        define("SIGN", (a, c) -> unary(a, c, Math::signum));
        define("SQRT", (a, c) -> unary(a, c, Math::sqrt));
        define("EXP", (a, c) -> unary(a, c, Math::exp));
        define("LN", (a, c) -> unary(a, c, d -> d <= 0 ? Double.NaN : Math.log(d)));
        define("LOG10", (a, c) -> unary(a, c, d -> d <= 0 ? Double.NaN : Math.log10(d)));
        // With one argument the base is 10. Base 1 or non-positive inputs give NaN and thus #NUM!.
        define("LOG", (a, c) -> a.length > 1 ? binary(a, c, (x, b) -> x <= 0 || b <= 0 || b == 1 ? Double.NaN
            : Math.log(x) / Math.log(b)) : unary(a, c, d -> d <= 0 ? Double.NaN : Math.log10(d)));
        define("SIN", (a, c) -> unary(a, c, Math::sin));
        define("COS", (a, c) -> unary(a, c, Math::cos));
        define("TAN", (a, c) -> unary(a, c, Math::tan));
        define("ASIN", (a, c) -> unary(a, c, Math::asin));
        define("ACOS", (a, c) -> unary(a, c, Math::acos));
        define("ATAN", (a, c) -> unary(a, c, Math::atan));
        // The arguments are x then y, passed to atan2 as (y, x), so ATAN2(1,1) gives pi/4.
        define("ATAN2", (a, c) -> binary(a, c, (x, y) -> x == 0 && y == 0 ? Double.NaN : Math.atan2(y, x)));
        define("SINH", (a, c) -> unary(a, c, Math::sinh));
        define("COSH", (a, c) -> unary(a, c, Math::cosh));
        define("TANH", (a, c) -> unary(a, c, Math::tanh));
        define("RADIANS", (a, c) -> unary(a, c, Math::toRadians));
        define("DEGREES", (a, c) -> unary(a, c, Math::toDegrees));
        define("PI", (a, c) -> Math.PI);
        define("RAND", (a, c) -> Math.random());
        // Rounds away from zero to an even number: 1.5 gives 2, -3 gives -4, 0 gives 0.
        define("EVEN", (a, c) -> unary(a, c, d -> Math.signum(d) * Math.ceil(Math.abs(d) / 2) * 2));
        define("ODD", (a, c) -> unary(a, c, d -> {
            double r = Math.ceil(Math.abs(d));
            // 2 gives 3, 0 gives 1 and -2.5 gives -3.
            return Math.signum(d == 0 ? 1 : d) * (r % 2 == 0 ? r + 1 : r);
        }));
        define("FACT", (a, c) -> unary(a, c, d -> {
            if (d < 0) {
                return Double.NaN;
            }
            double r = 1;
            // The argument is truncated, so FACT(5.9) gives 120. Large arguments overflow to
            // infinity and give #NUM!.
            for (int i = 2; i <= (int) d; i++) {
                r *= i;
            }
            return r;
        }));
        // The result takes the divisor's sign: MOD(-3,2) = -3 - 2*floor(-1.5) = 1.
        define("MOD", (a, c) -> binary(a, c, (x, y) -> y == 0 ? Double.NaN : x - y * Math.floor(x / y)));
        define("POWER", (a, c) -> binary(a, c, Math::pow));
        define("ROUND", (a, c) -> binary(a, c, (x, d) -> round(x, d, 0)));
        define("ROUNDUP", (a, c) -> binary(a, c, (x, d) -> round(x, d, 1)));
        define("ROUNDDOWN", (a, c) -> binary(a, c, (x, d) -> round(x, d, -1)));
        // Behaves as ROUNDDOWN, with digits defaulting to 0.
        define("TRUNC", (a, c) -> binary(a, c, (x, d) -> round(x, d, -1)));
        // A zero step gives 0 and opposite signs give #NUM!. CEILING(2.5,1) gives 3, and
        // CEILING(-2.5,-1) gives -3.
        define("CEILING", (a, c) -> binary(a, c, (x, s) -> s == 0 ? 0 : x * s < 0 ? Double.NaN : Math.ceil(x / s) * s));
        // Unlike CEILING, a zero step gives #NUM!.
        define("FLOOR", (a, c) -> binary(a, c, (x, s) -> s == 0 || x * s < 0 ? Double.NaN : Math.floor(x / s) * s));
        define("COMBIN", (a, c) -> binary(a, c, (n, k) -> {
            if (n < 0 || k < 0 || k > n) {
                return Double.NaN;
            }
            double r = 1;
            for (int i = 1; i <= (int) k; i++) {
                // Each step stays a whole number: for COMBIN(5,2), r becomes 4, then 4*5/2 = 10.
                // rint removes floating drift.
                r = r * ((int) n - (int) k + i) / i;
            }
            return Math.rint(r);
        }));

        define("CONCATENATE", (a, c) -> join(a, c, 0, "", false));
        define("CONCAT", (a, c) -> join(a, c, 0, "", false));
        define("TEXTJOIN", (a, c) -> {
            Object delimiter = text(a[0], c);
            Object skip = Formula.toBoolean(value(a[1], c));
            // A delimiter error is reported before an ignore-empty error.
            if (Formula.isError(delimiter)) {
                return delimiter;
            }
            return Formula.isError(skip) ? skip : join(a, c, 2, (String) delimiter, (Boolean) skip);
        });
        define("LEN", (a, c) -> {
            Object s = text(a[0], c);
            return Formula.isError(s) ? s : (Object) (double) ((String) s).length();
        });
        // Counts characters, the same as LEN.
        define("LENB", (a, c) -> BY_NAME.get("LEN").body.apply(a, c));
        define("LEFT", (a, c) -> part(a, c, true));
        define("LEFTB", (a, c) -> part(a, c, true));
        define("RIGHT", (a, c) -> part(a, c, false));
        define("RIGHTB", (a, c) -> part(a, c, false));
        define("MID", (a, c) -> {
            Object s = text(a[0], c);
            Object start = number(a[1], c);
            Object length = number(a[2], c);
            for (Object o : new Object[] {s, start, length}) {
                if (Formula.isError(o)) {
                    return o;
                }
            }
            return mid((String) s, (Double) start, (Double) length);
        });
        define("MIDB", (a, c) -> BY_NAME.get("MID").body.apply(a, c));
        define("UPPER", (a, c) -> mapText(a, c, s -> s.toUpperCase(Locale.ROOT)));
        define("LOWER", (a, c) -> mapText(a, c, s -> s.toLowerCase(Locale.ROOT)));
        // trim strips the ends, then runs of spaces inside collapse to one.
        define("TRIM", (a, c) -> mapText(a, c, s -> s.trim().replaceAll(" +", " ")));
        define("CLEAN", (a, c) -> mapText(a, c, s -> s.replaceAll("[\\x00-\\x1F]", "")));
        define("PROPER", (a, c) -> mapText(a, c, s -> {
            StringBuilder sb = new StringBuilder(s.length());
            boolean start = true;
            for (char ch : s.toCharArray()) {
                sb.append(start ? Character.toUpperCase(ch) : Character.toLowerCase(ch));
                // Any non-letter starts a new word, so "o'neil 2nd" gives "O'Neil 2Nd".
                start = !Character.isLetter(ch);
            }
            return sb.toString();
        }));
        define("EXACT", (a, c) -> {
            Object x = text(a[0], c);
            Object y = text(a[1], c);
            // Case-sensitive comparison of the two texts.
            return Formula.isError(x) ? x : Formula.isError(y) ? y : (Object) x.equals(y);
        });
        define("REPT", (a, c) -> {
            Object s = text(a[0], c);
            Object n = number(a[1], c);
            if (Formula.isError(s)) {
                return s;
            }
            // The count is truncated; a negative count gives #VALUE!.
            return Formula.isError(n) ? n : (Double) n < 0 ? (Object) Formula.ERROR_VALUE
                : ((String) s).repeat((int) (double) (Double) n);
        });
        define("CHAR", (a, c) -> {
            Object n = number(a[0], c);
            // The number is used directly as a char value, so 65 gives "A".
            return Formula.isError(n) ? n : (Double) n < 1 || (Double) n > 255 ? (Object) Formula.ERROR_VALUE
                : String.valueOf((char) (int) (double) (Double) n);
        });
        define("CODE", (a, c) -> {
            Object s = text(a[0], c);
            // The first UTF-16 unit of the text; empty text gives #VALUE!.
            return Formula.isError(s) ? s : ((String) s).isEmpty() ? (Object) Formula.ERROR_VALUE
                : (Object) (double) ((String) s).charAt(0);
        });
        define("VALUE", (a, c) -> Formula.toNumber(value(a[0], c)));
        define("TEXT", (a, c) -> {
            Object v = value(a[0], c);
            Object code = text(a[1], c);
            if (Formula.isError(v)) {
                return v;
            }
            Object n = Formula.toNumber(v);
            // A value that does not convert to a number passes through unformatted.
            return Formula.isError(code) ? code : Formula.isError(n) ? v
                : NumberFormatter.format(null, (Double) n, (String) code, false, null);
        });
        define("FIND", (a, c) -> find(a, c, false));
        define("FINDB", (a, c) -> find(a, c, false));
        define("SEARCH", (a, c) -> find(a, c, true));
        define("SEARCHB", (a, c) -> find(a, c, true));
        define("SUBSTITUTE", (a, c) -> {
            Object s = text(a[0], c);
            Object o = text(a[1], c);
            Object n = text(a[2], c);
            for (Object x : new Object[] {s, o, n}) {
                if (Formula.isError(x)) {
                    return x;
                }
            }
            String str = (String) s;
            String old = (String) o;
            if (old.isEmpty()) {
                return str;
            }
            if (a.length < 4) {
                // Without an instance number, every occurrence is replaced.
                return str.replace(old, (String) n);
            }
            Object which = number(a[3], c);
            if (Formula.isError(which)) {
                return which;
            }
            if ((int) (double) (Double) which < 1) {
                return Formula.ERROR_VALUE;
            }
            int at = -1;
            for (int i = 0; i < (int) (double) (Double) which; i++) {
                // Searching resumes one past the last hit, so overlaps count:
                // SUBSTITUTE("aaa","aa","b",2) finds hits at 0 and 1 and gives "ab". Too few hits
                // leaves the text unchanged.
                at = str.indexOf(old, at + 1);
                if (at < 0) {
                    return str;
                }
            }
            return str.substring(0, at) + n + str.substring(at + old.length());
        });
        define("REPLACE", (a, c) -> {
            Object s = text(a[0], c);
            Object start = number(a[1], c);
            Object length = number(a[2], c);
            Object with = text(a[3], c);
            for (Object x : new Object[] {s, start, length, with}) {
                if (Formula.isError(x)) {
                    return x;
                }
            }
            String str = (String) s;
            // The start is clipped to the length, so REPLACE("abc",10,1,"x") appends and gives
            // "abcx". REPLACE("abcdef",2,3,"X") gives "aXef".
            int from = Math.min(str.length(), (int) (double) (Double) start - 1);
            if (from < 0 || (Double) length < 0) {
                return Formula.ERROR_VALUE;
            }
            int to = (int) Math.min(str.length(), from + (long) (double) (Double) length);
            return str.substring(0, from) + with + str.substring(to);
        });
        // Gives the display name when present, else the link.
        define("HYPERLINK", (a, c) -> a.length > 1 ? a[1].compute(c) : a[0].compute(c));

        define("DATE", (a, c) -> {
            Object y = number(a[0], c);
            Object m = number(a[1], c);
            Object d = number(a[2], c);
            for (Object x : new Object[] {y, m, d}) {
                if (Formula.isError(x)) {
                    return x;
                }
            }
            int year = (int) (double) (Double) y;
            if (year < 1900) {
                // Years below 1900 are offset, so 99 becomes 1999.
                year += 1900;
            }
            // Months and days overflow through plusMonths and plusDays: DATE(2020,13,1) gives
            // 2021-01-01 and DATE(2020,1,0) gives 2019-12-31.
            LocalDate date = LocalDate.of(year, 1, 1).plusMonths((long) (double) (Double) m - 1)
                .plusDays((long) (double) (Double) d - 1);
            double serial = ChronoUnit.DAYS.between(EPOCH, date);
            return serial < 0 ? (Object) Formula.ERROR_NUM : (Object) serial;
        });
        define("TIME", (a, c) -> {
            Object h = number(a[0], c);
            Object m = number(a[1], c);
            Object s = number(a[2], c);
            for (Object x : new Object[] {h, m, s}) {
                if (Formula.isError(x)) {
                    return x;
                }
            }
            double seconds = (Double) h * 3600 + (Double) m * 60 + (Double) s;
            // Total seconds wrap at a day, so TIME(25,0,0) gives 1/24.
            return seconds < 0 ? (Object) Formula.ERROR_NUM : (Object) (seconds % 86400 / 86400);
        });
        define("YEAR", (a, c) -> datePart(a, c, 0));
        define("MONTH", (a, c) -> datePart(a, c, 1));
        define("DAY", (a, c) -> datePart(a, c, 2));
        define("HOUR", (a, c) -> datePart(a, c, 3));
        define("MINUTE", (a, c) -> datePart(a, c, 4));
        define("SECOND", (a, c) -> datePart(a, c, 5));
        define("WEEKDAY", (a, c) -> datePart(a, c, 6));
        // The arguments are end then start, and only whole days count.
        define("DAYS", (a, c) -> binary(a, c, (end, start) -> Math.floor(end) - Math.floor(start)));
        define("NOW", (a, c) -> serial(LocalDateTime.now()));
        // NOW and TODAY read the local clock; the table marks both volatile.
        define("TODAY", (a, c) -> serial(LocalDate.now().atStartOfDay()));

        define("ROW", (a, c) -> position(a, c, true));
        define("COLUMN", (a, c) -> position(a, c, false));
        // A scalar counts as one row.
        define("ROWS", (a, c) -> (double) table(a[0], c).length);
        define("COLUMNS", (a, c) -> {
            Object[][] t = table(a[0], c);
            return (double) (t.length == 0 ? 0 : t[0].length);
        });
        define("AREAS", (a, c) -> {
            Formula node = a[0].compute(c);
            int count = 0;
            // Counts the references chained through getNext; a non-reference gives #VALUE!.
            for (FormulaResult r = node instanceof FormulaResult ? (FormulaResult) node : null; r != null; r = r.getNext()) {
                count++;
            }
            return count == 0 ? (Object) Formula.ERROR_VALUE : (Object) (double) count;
        });
        define("VLOOKUP", (a, c) -> tableLookup(a, c, true));
        define("HLOOKUP", (a, c) -> tableLookup(a, c, false));
        define("MATCH", (a, c) -> {
            Object key = value(a[0], c);
            if (Formula.isError(key)) {
                return key;
            }
            Object type = a.length > 2 ? number(a[2], c) : (Object) 1d;
            if (Formula.isError(type)) {
                return type;
            }
            Object[][] t = table(a[1], c);
            // A range of several rows is searched down its first column, otherwise across its
            // first row. Only the sign of the type is used, so -2 acts as -1, and the result is
            // 1-based.
            int found = lookup(key, line(t, t.length > 1), (int) Math.signum((Double) type));
            return found < 0 ? (Object) Formula.ERROR_NA : (Object) (double) (found + 1);
        });
        define("LOOKUP", (a, c) -> {
            Object key = value(a[0], c);
            if (Formula.isError(key)) {
                return key;
            }
            Object[][] results = table(a[a.length - 1], c);
            Object[][] keys = table(a[1], c);
            // LOOKUP is always approximate. In the two-argument form, the results table is the
            // keys table.
            int found = lookup(key, line(keys, keys.length > 1), 1);
            int count = results.length == 1 ? results[0].length : results.length;
            if (found < 0 || found >= count) {
                return Formula.ERROR_NA;
            }
            // A one-row results table is read across; otherwise the first column is read down.
            return results.length == 1 ? results[0][found] : results[found][0];
        });
        define("INDEX", (a, c) -> {
            Formula node = a[0].compute(c);
            Object r = number(a[1], c);
            Object col = a.length > 2 ? number(a[2], c) : (Object) 0d;
            if (Formula.isError(r)) {
                return r;
            }
            if (Formula.isError(col)) {
                return col;
            }
            int i = (int) (double) (Double) r;
            int j = (int) (double) (Double) col;
            if (node instanceof FormulaResult) {
                NestedWriter ref = ((FormulaResult) node).getReference();
                int rows = ref.getLastRow() - ref.getFirstRow() + 1;
                int cols = ref.lastColumnIndex() - ref.firstColumnIndex() + 1;
                // For a one-row reference with two arguments, the number picks the column.
                if (rows == 1 && a.length == 2) {
                    j = i;
                    i = 1;
                }
                if (i < 0 || j < 0 || i > rows || j > cols) {
                    return Formula.ERROR_REF;
                }
                // Index 0 spans the whole row or column. For B2:D5, row 2 and column 3 give the
                // single cell D3.
                int r1 = i == 0 ? ref.getFirstRow() : ref.getFirstRow() + i - 1;
                int r2 = i == 0 ? ref.getLastRow() : r1;
                int c1 = j == 0 ? ref.firstColumnIndex() : ref.firstColumnIndex() + j - 1;
                int c2 = j == 0 ? ref.lastColumnIndex() : c1;
                NestedWriter area = NestedWriter.area(r1, c1, r2, c2).inSheet(ref.getSheet());
                return new FormulaResult(0x20, ref.hasSheet() ? area.withSheet(ref.getSheetItem()) : area);
            }
            Object[][] t = table(a[0], c);
            if (t.length == 1 && a.length == 2) {
                j = i;
                i = 1;
            } else if (a.length == 2 && t[0].length == 1) {
                // In the array branch, a single-column table with two arguments reads the number
                // as a row, and 0 gives #REF!.
                j = 1;
            }
            return i < 1 || i > t.length || j < 1 || j > t[0].length ? Formula.ERROR_REF : t[i - 1][j - 1];
        });
        // SINGLE reduces the argument to one value; ANCHORARRAY passes the node unchanged.
        define("SINGLE", (a, c) -> value(a[0], c));
        define("ANCHORARRAY", (a, c) -> a[0].compute(c));
    }

    private static Object rankOf(Formula[] a, ChartContext c, boolean largest) {
        Object k = number(a[1], c);
        if (Formula.isError(k)) {
            return k;
        }
        return aggregate(new Formula[] {a[0]}, c, false, 0, v -> {
            // k is rounded up, so LARGE(v,1.2) takes the 2nd. For 3, 9, 5 sorted to 3, 5, 9, LARGE
            // 2 gives 5 and SMALL 2 gives 5.
            int n = (int) Math.ceil((Double) k);
            if (n < 1 || n > v.length) {
                return Formula.ERROR_NUM;
            }
            double[] s = v.clone();
            Arrays.sort(s);
            return largest ? s[s.length - n] : s[n - 1];
        });
    }

    private static Object logical(Formula[] a, ChartContext c, int kind) {
        boolean any = false;
        boolean all = true;
        int trues = 0;
        for (Formula arg : a) {
            Formula node = arg.compute(c);
            List<Object> values = new ArrayList<>();
            forEach(node, c, values::add);
            for (Object v : values) {
                // Blanks and text from references are skipped, but direct text is converted and
                // may return an error.
                if (v == null || v instanceof String && node instanceof FormulaResult) {
                    continue;
                }
                Object b = Formula.toBoolean(v);
                if (Formula.isError(b)) {
                    return b;
                }
                any |= (Boolean) b;
                all &= (Boolean) b;
                trues += (Boolean) b ? 1 : 0;
            }
        }
        // XOR is true for an odd number of trues. With no values at all, AND gives true and OR
        // gives false.
        return kind == 0 ? all : kind == 1 ? any : trues % 2 == 1;
    }

    private static Object join(Formula[] a, ChartContext c, int from, String delimiter, boolean skipEmpty) {
        StringBuilder sb = new StringBuilder();
        Object[] error = new Object[1];
        boolean[] first = {true};
        for (int i = from; i < a.length; i++) {
            forEach(a[i].compute(c), c, v -> {
                if (Formula.isError(v)) {
                    // Joining continues after an error; the first error is returned at the end.
                    error[0] = error[0] == null ? v : error[0];
                    return;
                }
                String s = Formula.toText(v);
                if (skipEmpty && s.isEmpty()) {
                    return;
                }
                // The delimiter goes only between kept pieces, so skipped empties add none.
                if (!first[0]) {
                    sb.append(delimiter);
                }
                first[0] = false;
                sb.append(s);
            });
        }
        return error[0] != null ? error[0] : sb.toString();
    }

    private static Object part(Formula[] a, ChartContext c, boolean left) {
        Object s = text(a[0], c);
        Object n = a.length > 1 ? number(a[1], c) : (Object) 1d;
        if (Formula.isError(s)) {
            return s;
        }
        if (Formula.isError(n)) {
            return n;
        }
        String str = (String) s;
        int count = (int) (double) (Double) n;
        if (count < 0) {
            return Formula.ERROR_VALUE;
        }
        // A count past the length is clipped, so RIGHT("abc",5) gives "abc".
        count = Math.min(count, str.length());
        return left ? str.substring(0, count) : str.substring(str.length() - count);
    }

    private static Object mapText(Formula[] a, ChartContext c, java.util.function.UnaryOperator<String> f) {
        Object s = text(a[0], c);
        return Formula.isError(s) ? s : f.apply((String) s);
    }

    private static Object position(Formula[] a, ChartContext c, boolean row) {
        if (a.length == 0) {
            // Without an argument the 0-based context position is used, plus one.
            return (double) ((row ? c.row : c.column) + 1);
        }
        Formula node = a[0].compute(c);
        if (!(node instanceof FormulaResult)) {
            return Formula.ERROR_VALUE;
        }
        NestedWriter ref = ((FormulaResult) node).getReference();
        return (double) ((row ? ref.getFirstRow() : ref.firstColumnIndex()) + 1);
    }
}
