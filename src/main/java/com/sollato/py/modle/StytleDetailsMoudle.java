/*
 * Reuses StyleGoodsMoudle exactly, with the same code and params fields.
 */
package com.sollato.py.modle;

public class StytleDetailsMoudle extends StyleGoodsMoudle {
}
