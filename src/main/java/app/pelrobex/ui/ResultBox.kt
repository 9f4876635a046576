/*
 * Boxes a raw kotlin.Result value for Java. Java cannot construct kotlin.Result (its box-impl is
 * not a Java name), so a Java coroutine body that returns Result<T> hands its outcome here: either
 * the value, or the failure made by ResultKt.createFailure, which Result then reports as failed.
 */
@file:JvmName("ResultBox")

package app.pelrobex.ui

fun boxResult(value: Any?): Any = Result.success(value)
