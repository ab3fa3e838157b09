/*
 * Declares no members; implementers share it only as a common type.
 */
package com.zalvavel.instrumentedtest.common.model.api;

public interface ISessionDetails
{
}
