#!/usr/bin/env bash
# Builds the local database src/main/assets/databases/cars_db from cars_db.sql beside it, where
# SQLiteAssetHelper looks for it. Needs the sqlite3 command (Debian package sqlite3).
set -euo pipefail
cd "$(dirname "$0")/../src/main/assets/databases"
rm -f cars_db.new
sqlite3 cars_db.new < cars_db.sql
sqlite3 cars_db.new 'PRAGMA page_size = 1024; VACUUM;'
mv cars_db.new cars_db
