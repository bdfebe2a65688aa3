/*
 * Generic contract for saving one entity of type T, or every entity from an Iterable.
 */
package com.lanlerio.aqsh.data.module;

public interface IBaseModule<T> {
    void saveEntity(T entity);
    void saveEntityList(Iterable<T> list);
}
