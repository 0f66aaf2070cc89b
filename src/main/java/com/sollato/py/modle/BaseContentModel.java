/*
 * An abstract base whose subclasses return their item list, with the element type left open.
 */
package com.sollato.py.modle;

import java.util.List;

public abstract class BaseContentModel {
    public abstract List<?> getContent();
}
