# Datenbank des AZA100, die Tabellen bringt der Dump des Backups
CREATE DATABASE IF NOT EXISTS aza100;
