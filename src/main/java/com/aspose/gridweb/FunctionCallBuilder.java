/*
 * Turns a function name and its parenthesized arguments into one operand that moves through the
 * parser's phases in order. Close fills the arguments, prepare resolves the name and checks the
 * argument count, measure adds the byte sizes, write emits the tokens, and evaluate builds a
 * FunctionCall node. Prepare must run before measure and write, because both read the resolved
 * info. A qualified name, an unknown name or a function too new for BIFF8 goes through the add-in
 * path.
 */
package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * Opens and creates function calls for the formula parser. A call is written as its arguments followed by ptgFunc
 * (0x21, fixed argument count) or ptgFuncVar (0x22 with the count); a function that is not in the table is an
 * add-in or user function, written as its name followed by the arguments and ptgFuncVar 255.
 */
public final class FunctionCallBuilder {
    private FunctionCallBuilder() {
    }

    /** An open call on the function operand (a name, or a sheet or book qualified name), closed by ')'. */
    static FormulaOperand open(FormulaOperand function) {
        // The call stays open, with null arguments and isOperand false, until close hands it the
        // parenthesized content.
        return new Call(function);
    }

    /** A complete call of the named function on the given arguments. */
    static FormulaOperand create(String name, FormulaOperand[] args, FormulaParser parser) {
        // Setting the arguments here means the call is already an operand and no close is needed.
        Call call = new Call(NameToken.ofText(0, name));
        call.args = args;
        return call;
    }

    private static final class Call implements FormulaOperand {
        private final FormulaOperand function;
        private FormulaOperand[] args;
        private FunctionInfo info;
        private FormulaOperand nameOperand;

        Call(FormulaOperand function) {
            this.function = function;
        }

        @Override
        public boolean isOperand() {
            // An open call becomes an operand only after close has given it its arguments.
            return args != null;
        }

        @Override
        public byte getType() {
            return -7;
        }

        @Override
        public int getPriority() {
            // Before prepare has resolved the function, the priority is 0x40; after that, it is
            // the result class for the argument count.
            return info == null ? 0x40 : info.getOperandClass(-1, args == null ? 0 : args.length);
        }

        @Override
        public boolean close(FormulaOperand content, FormulaParser parser) {
            if (args != null) {
                return FormulaOperand.super.close(content, parser);
            }
            ArrayList<FormulaOperand> items = new ArrayList<>();
            if (content != null) {
                // The content is split into separate arguments. Empty parentheses give zero
                // arguments.
                OperatorToken.flatten(content, items);
            }
            // From here on, args is non-null, so a second close goes to the default close.
            args = items.toArray(new FormulaOperand[0]);
            return true;
        }

        private String name(char[] formula, FormulaParser parser) {
            StringBuilder sb = new StringBuilder();
            function.appendFormula(formula, parser, sb);
            return sb.toString();
        }

        @Override
        public FormulaOperand prepare(char[] formula, FormulaParser parser) {
            String name = name(formula, parser);
            // Only a plain name token is looked up; a sheet- or book-qualified operand leaves info
            // null and takes the add-in path.
            info = function instanceof NameToken ? FunctionInfo.find(name) : null;
            // BIFF8 has no function past BAHTTEXT (368): a newer one is called as its "_xlfn." add-in name
            String future = info != null && parser.legacyFormat && info.getIndex() > 368 ? "_xlfn." + info.getName()
                : null;
            // The argument count is checked only for calls written by table index. For example,
            // ROUND(1) fails against ROUND's fixed count of 2.
            if (info != null && info.getIndex() != 255 && future == null) {
                if (args.length < info.getMinArgs() || args.length > info.getMaxArgs()) {
                    parser.addError("Wrong number of arguments for " + info.getName());
                    return null;
                }
            } else {
                // On the add-in path, the call is written as variable-argument index 255 with the
                // name operand as an extra leading argument. CONCAT in BIFF8 is written under
                // "_xlfn.CONCAT".
                info = FunctionInfo.forIndex(255);
                nameOperand = function instanceof NameToken
                    ? FormulaOperands.externDocNameOperand(future == null ? name : future, name)
                    : function.prepare(formula, parser);
                if (nameOperand == null) {
                    return null;
                }
            }
            // Each argument is replaced by its prepared form, and the first failure aborts the
            // call.
            for (int i = 0; i < args.length; i++) {
                args[i] = args[i].prepare(formula, parser);
                if (args[i] == null) {
                    return null;
                }
            }
            return this;
        }

        @Override
        public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
            if (nameOperand != null) {
                nameOperand = nameOperand.measure(formula, parser, buffer);
            }
            for (int i = 0; i < args.length; i++) {
                args[i] = args[i].measure(formula, parser, buffer);
                if (args[i] == null) {
                    return null;
                }
            }
            // A ptgFunc takes 3 bytes (token and 2-byte index); a ptgFuncVar takes 4 bytes (token,
            // count and index).
            buffer.position += info.hasFixedArgs() ? 3 : 4;
            return this;
        }

        @Override
        public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
            // operandClass is shared parser state that each operand's write reads, so it is saved
            // and restored around the nested writes.
            int saved = parser.operandClass;
            boolean written = true;
            if (nameOperand != null) {
                parser.operandClass = 0x20;
                written = nameOperand.write(formula, parser, buffer) != null;
            }
            // After a failed argument, the remaining arguments are skipped, but the call token
            // below is still written.
            for (int i = 0; written && i < args.length; i++) {
                parser.operandClass = info.getOperandClass(i, args.length);
                written = args[i].write(formula, parser, buffer) != null;
            }
            parser.operandClass = saved;
            // In a 0x20 context, a function whose result class is not 0x20 is written with class
            // 0x40. A fixed-argument call then becomes 0x21|0x40 = 0x61.
            byte tokenClass = (byte) (saved == 0x20 && info.getOperandClass(-1, args.length) != 0x20 ? 0x40 : saved);
            byte[] data = buffer.data;
            if (info.hasFixedArgs()) {
                data[buffer.position++] = (byte) (0x21 | tokenClass);
            } else {
                data[buffer.position++] = (byte) (0x22 | tokenClass);
                // For add-ins, the count includes the name operand, so MYFUNC(1,2) writes 3.
                data[buffer.position++] = (byte) (args.length + (nameOperand == null ? 0 : 1));
            }
            // The index is written low byte first; VLOOKUP's 102 becomes 0x66, 0x00.
            data[buffer.position++] = (byte) info.getIndex();
            data[buffer.position++] = (byte) (info.getIndex() >> 8);
            return written ? this : null;
        }

        @Override
        public Formula evaluate(char[] formula, FormulaParser parser) {
            // Evaluating without a prior prepare resolves the function first, and a failure gives
            // #NAME?.
            if (info == null && prepare(formula, parser) == null) {
                return Formula.error(Formula.ERROR_NAME);
            }
            Formula[] values = new Formula[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = args[i].evaluate(formula, parser);
            }
            // The name operand is not among the values, and since no body is defined for UDF, an
            // add-in call gives #NAME? unless a calculation handler computes it.
            return new FunctionCall(info, values);
        }

        @Override
        public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb) {
            function.appendFormula(formula, parser, sb);
            sb.append('(');
            for (int i = 0; args != null && i < args.length; i++) {
                if (i > 0) {
                    sb.append(parser.argSeparator);
                }
                args[i].appendFormula(formula, parser, sb);
            }
            sb.append(')');
        }

        @Override
        public void describe(StringBuilder sb) {
            sb.append("Call[");
            function.describe(sb);
            sb.append(']');
        }
    }
}
