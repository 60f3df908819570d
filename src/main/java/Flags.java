/**
 * Keeps a global table of 1000 integer flags and interprets entity response text, in which brace
 * blocks test or set those flags and decide whether the plain text after them is kept. Parse walks
 * the text character by character and hands each block to SysParse, which calls compare for if and
 * assign for set. Each flag term has a one-character prefix, a flag index and a value, as in f5=2.
 */
public class Flags {

    	static public int[] f = new int[1000];    // Room for a thousand flags.
    	
    	static public void Error( String s ) {
    		System.out.println("Entity Response Error: "+s);
    	}
    	
    	static public boolean compare( String s ) {
    		int index;
    		index = s.indexOf('=');
    		System.out.println(index+":"+s+":");
    		if( index == -1 ) {
    			Error("in if <something>: <something> did not contain a '='.");
    			return false;
    		}
    		// The character before the index is skipped, so "f5=2" reads flag 5 and expects 2. A
    		// non-numeric part throws NumberFormatException, and an index outside 0 to 999 throws
    		// ArrayIndexOutOfBoundsException.
    		int a = Integer.parseInt(s.substring(1, index));
    		int b = Integer.parseInt(s.substring(index+1));
    		System.out.println(a+" "+b);
    		
    		if( f[a] == b ) {
    			return true;
    		}
    		return false;
    	}
    	
    	static public void assign( String s ) {
    		int index;
    		index = s.indexOf('=');
    		System.out.println(index+":"+s+":");
    		if( index == -1 ) {
    			Error("in set <something>: <something> did not contain a '='.");
    			return;
    		}
    		int a = Integer.parseInt(s.substring(1, index));
    		int b = Integer.parseInt(s.substring(index+1));
    		System.out.println(a+" "+b);
    		
    		f[a] = b;
    	}
    	
    	// Evaluates one {...} command block; returns whether the following text is to be said.
    	static public boolean SysParse( String s ) {
    		String ts;
    		boolean r = true;
    		// Commands run left to right until the text is used up or only the closing brace
    		// remains. A failing if stops at once with false, so any later set in the same block
    		// is not applied.
    		while( !s.equals("") && !s.equals("}") ) {
    			if( s.startsWith("if") ) {
    				ts = s.substring(3);
    				if( ts.indexOf(' ') == -1 ) {
    					// An if term with nothing after it, as in "if f5=2}", is the last in the
    					// block and ends parsing.
    					if( compare( ts.substring(0, ts.indexOf('}')) )) {
    						r = true;
    					} else {
    						r = false;
    						break;
    					}
    					break;
    				} else if( compare( ts.substring(0,ts.indexOf(' ')) )) {
    					r = true;
    				} else {
    					s = "";
    					r = false;
    					break;
    				}
    				s = ts.substring(ts.indexOf(' ')+1);
    				System.out.println(s);
    				continue;
    			}
    			else if( s.startsWith("say") ) {
    				r = true;
    				break;
    			}
    			else if( s.startsWith("set") ) {
    				s = s.substring(4);
    				if( s.indexOf(' ') == -1 ) {
    					assign(s.substring(0, s.indexOf('}')) );
    					s = "";
    				} else {
    					assign(s.substring(0, s.indexOf(' ')));
    					s = s.substring(s.indexOf(' ')+1);
    				}
    				continue;
    			}
    			else {
    				Error("unknown command in "+s);
    				break;
    			}
    		}
    		return r;
    	}
    	
    	static public String Parse( String s ) {
    		String t = s.trim();
    		String r = "";
    		boolean say = true;
    		int i = 0;
    		int b = 0;
    		
    		while( t.length() > 0 ) {
    			if( t.charAt(0) == '{' || t.charAt(0) == '}' ) {
    				i = 1-i;
    				t = t.substring(1);
    				continue;
    			}
    			// Plain text is copied only while the last block allowed it. In "Hi{if f5=2
    			// say}there", Hi is always kept, and there appears only when flag 5 equals 2.
    			if( i == 0 ) {
    				if( say ) {
    					r = r + t.charAt(0);
    				}
    				t = t.substring(1);
    				continue;
    			} else {
    				if( i == 1 ) {
    					b = t.indexOf('}')+1;
    					// A block without a closing brace discards all output, including text
    					// already collected.
    					if( b < 1 ) {
    						System.out.println("The response text of this entity is ill-formatted. It shall therefore be ignored.");
    						r = "";
    						t = "";
    						continue;
    					}
    					say = SysParse( t.substring(0,b) );
    					t = t.substring(b);
    					i = 0;					
    				}
    				continue;
    			}
    		}
    		return r;
    	}
    }
