/*
 * Holds one row of the classroom_book Room table: the ids and identifiers of a book and its
 * company, plus name, author, coverUrl, type and kind. Rows are keyed by id and companyId
 * together, so one book id under two companies gives two rows.
 */
package com.bravano.vvportal.entity;

import androidx.room.Entity;

/**
 * A book of the user's classrooms, keyed by the book id and its company id.
 */
@Entity(tableName = "classroom_book", primaryKeys = {"id", "companyId"})
public class ClassroomBook {
    public int id;
    public String idf;
    public int companyId;
    public String companyIdf;
    public String name;
    public String author;
    public String coverUrl;
    public int type;
    public int kind;

    // Room can build rows through this constructor because each parameter name matches a field.
    public ClassroomBook(int id, String idf, int companyId, String companyIdf, String name, String author,
                         String coverUrl, int type, int kind) {
        this.id = id;
        this.idf = idf;
        this.companyId = companyId;
        this.companyIdf = companyIdf;
        this.name = name;
        this.author = author;
        this.coverUrl = coverUrl;
        this.type = type;
        this.kind = kind;
    }
}
