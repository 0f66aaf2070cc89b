/*
 * A response with nothing beyond the status and msg it inherits from BaseModel.
 */
package com.sollato.py.modle;

public class AddCollectionMoudle extends BaseModel {
}
