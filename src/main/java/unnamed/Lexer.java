package unnamed;

import java.util.Stack;
import java.util.Vector;

final class Lexer {
    private final ScriptContext owner;
    private char[] text;
    private int limit;
    private int tokenStart;
    private int position;
    private int state;
    private int consumed;
    private int offset;
    private boolean atLineStart;
    private Vector matches;
    private char[] charClasses;
    private int[] symbolMap;
    private int[] stateOffsets;
    private int[] transitions;
    private int[] stateFlags;
    private int[] startStates;
    private int[][] acceptTable;

    private Lexer(ScriptContext runtime, char[] charClasses, int[] symbolMap, int[] stateOffsets,
            int[] transitions, int[] stateFlags, int[] startStates, int[][] acceptTable, byte flag) {
        this.owner = runtime;
        this.offset = 0;
        this.atLineStart = true;
        this.charClasses = charClasses;
        this.symbolMap = symbolMap;
        this.stateOffsets = stateOffsets;
        this.transitions = transitions;
        this.stateFlags = stateFlags;
        this.startStates = startStates;
        this.acceptTable = acceptTable;
    }

    static int getConsumed(Lexer lexer) {
        return lexer.consumed;
    }

    static void reset(Lexer lexer, String input) {
        lexer.atLineStart = true;
        lexer.consumed = 0;
        lexer.text = input.toCharArray();
        lexer.limit = lexer.text.length;
        lexer.tokenStart = 0;
        lexer.position = 0;
        lexer.offset = 0;
    }

    static Vector setMatches(Lexer lexer, Vector matches) {
        lexer.matches = matches;
        return matches;
    }

    Lexer(ScriptContext runtime, char[] charClasses, int[] symbolMap, int[] stateOffsets,
            int[] transitions, int[] stateFlags, int[] startStates, int[][] acceptTable) {
        this(runtime, charClasses, symbolMap, stateOffsets, transitions, stateFlags, startStates, acceptTable,
                (byte) 0);
    }

    static boolean scan(Lexer lexer) {
        int ch = -1;
        int limit = lexer.limit;
        int end = -1;

        for (;;) {
            if (lexer.matches != null) {
                lexer.matches.removeAllElements();
            }

            int pos = lexer.position;
            lexer.consumed += pos - lexer.tokenStart;

            if (pos > lexer.tokenStart) {
                switch (lexer.text[pos - 1]) {
                    case '\n':
                    case '\u000B':
                    case '\f':
                    case '\u0085':
                    case '\u2028':
                    case '\u2029':
                        lexer.atLineStart = true;
                        break;
                    case '\r':
                        if (pos < limit) {
                            lexer.atLineStart = lexer.text[pos] != '\n';
                            break;
                        }
                        lexer.atLineStart = false;
                        break;
                    default:
                        lexer.atLineStart = false;
                        break;
                }
            }

            int aindex = -1;
            lexer.tokenStart = pos;
            int endpos = pos;

            if (lexer.atLineStart) {
                lexer.state = lexer.startStates[1];
            } else {
                lexer.state = lexer.startStates[0];
            }

            boolean accepted = false;
            int prev = -1;
            // saved states to resume from when a path fails
            Stack backtrack = new Stack();
            int[] posStack = new int[lexer.stateFlags.length * 2];
            int top = 0;
            String visited = "";
            int startState = lexer.state;

            if ((lexer.stateFlags[startState] & 0x10) == 16) {
                prev = 1;
            }

            for (;;) {
                step: {
                    if (prev == -1) {
                        if (endpos < limit) {
                            ch = lexer.text[endpos++];
                        } else {
                            if (ch == 3) {
                                break step;
                            }
                            ch = 3;
                        }
                    } else {
                        ch = prev;
                        prev = -1;
                    }

                    int next;

                    if ((next = lexer.transitions[lexer.stateOffsets[lexer.state] + lexer.charClasses[ch]]) == -1) {
                        if (ch != 3 || lexer.state != startState) {
                            if (ch != 2) {
                                if (ch != 1) {
                                    if (ch != 3) {
                                        endpos--;
                                    }
                                    prev = 1;
                                    continue;
                                }
                                prev = 2;
                                continue;
                            }

                            if (lexer.acceptAction(aindex) != 1 && !backtrack.empty()) {
                                BacktrackPoint point = (BacktrackPoint) backtrack.pop();

                                top = point.stackTop;
                                visited = point.visited;
                                prev = point.pendingChar;
                                lexer.state = point.state;
                                aindex = point.acceptIndex;
                                pos = point.pos;
                                endpos = point.endPos;
                                continue;
                            }
                        }
                    } else {
                        int retry = 0;

                        if (ch != 2 && lexer.state != startState) {
                            if (ch != 1 && lexer.transitions[lexer.stateOffsets[lexer.state] + lexer.charClasses[1]] != -1) {
                                retry = 1;
                            } else if (lexer.transitions[lexer.stateOffsets[lexer.state] + lexer.charClasses[2]] != -1) {
                                retry = 2;
                            }
                        } else if (ch == 1 && lexer.state == startState && (lexer.stateFlags[lexer.state] & 0x10) == 16) {
                            retry = -1;
                        }

                        if (retry != 0) {
                            BacktrackPoint point = new BacktrackPoint(lexer);

                            point.stackTop = top;
                            point.visited = visited;
                            point.pendingChar = retry;
                            point.state = lexer.state;
                            point.acceptIndex = aindex;
                            point.pos = pos;
                            point.endPos = (ch != 3 && ch != 1 ? endpos - 1 : endpos);
                            backtrack.push(point);
                        }

                        if ((lexer.stateFlags[lexer.state] & 0x10) == 16 && ch == 1) {
                            int markFlag = 0;
                            String key = new StringBuffer().append("o").append(next).append(":").toString();

                            if ((lexer.stateFlags[lexer.state] & 0x40) == 0 && visited.indexOf(key) == -1) {
                                visited = new StringBuffer().append(visited).append(key).toString();
                            } else {
                                markFlag = 0x4000;
                            }

                            posStack[top++] = markFlag | endpos;
                        }

                        if ((lexer.stateFlags[lexer.state] & 0x10) == 16 && ch != 1) {
                            String key = new StringBuffer().append("o").append(next).append(":").toString();

                            if (visited.indexOf(key) == -1) {
                                visited = new StringBuffer().append(visited).append(key).toString();
                                posStack[top++] = endpos;
                                posStack[top++] = 32768 | endpos;
                            }
                        }

                        if ((lexer.stateFlags[next] & 0x20) == 32 && ch == 2) {
                            if ((posStack[top - 1] & 0x4000) == 16384) {
                                top--;
                            } else {
                                posStack[top++] = 32768 | endpos;
                            }
                        }

                        lexer.state = next;
                        int flags;

                        if (((flags = lexer.stateFlags[lexer.state]) & 2) == 2) {
                            end = endpos;
                        }

                        if ((flags & 1) != 1) {
                            continue;
                        }

                        accepted = (flags & 4) == 4;
                        aindex = lexer.state;
                        pos = endpos;

                        if ((flags & 8) != 8) {
                            continue;
                        }
                    }
                }

                lexer.position = pos;

                if (accepted) {
                    lexer.position = end;
                }

                int action;

                if ((action = lexer.acceptAction(aindex)) == 1) {
                    if (lexer.matches != null) {
                        for (int i = 0; i < top; i++) {
                            int code;

                            if (((code = posStack[i]) & 32768) != 0) {
                                for (int index = lexer.matches.size() - 1; index >= 0; index--) {
                                    TokenPosition mark = (TokenPosition) lexer.matches.elementAt(index);

                                    if (mark.end == -1) {
                                        mark.end = code & -32769;

                                        break;
                                    }
                                }
                            } else {
                                lexer.matches.addElement(new TokenPosition(lexer.owner, code));
                            }
                        }
                    }

                    return true;
                }

                if (action == 0) {
                    if (ch == 3) {
                        return false;
                    }
                    break;
                }

                return false;
            }
        }
    }

    static String getMatchedText(Lexer lexer) {
        return new String(lexer.text, lexer.tokenStart, lexer.position - lexer.tokenStart);
    }

    static int getMatchedLength(Lexer lexer) {
        return lexer.position - lexer.tokenStart;
    }

    static Vector getMatches(Lexer lexer) {
        return lexer.matches;
    }

    private int acceptAction(int state) {
        int coded = (state < 0 ? state : symbolMap[state]);

        for (int pos = 0; pos < acceptTable.length; pos++) {
            if (coded == acceptTable[pos][0]) {
                return acceptTable[pos][1];
            }
        }

        return -1;
    }

}
