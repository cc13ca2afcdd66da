package com.ads;

/**
 * The ad or task handed to the download service last (the service reads it on start).
 */
final class TaskHolder
{
  static AppTask current = null;
}
