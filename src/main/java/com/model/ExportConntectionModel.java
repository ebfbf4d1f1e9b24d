package com.model;

/** One connection prepared for export; Settings only keeps a list of them. */
public class ExportConntectionModel {
}
