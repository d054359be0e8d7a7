/*
 * Common base for the packet parsers; it adds nothing to IParser and leaves parse to subclasses.
 */
package com.pelvonix.handle.real.parser;

import com.pelvonix.handle.real.IParser;

public abstract class AbstractParser implements IParser{

}
